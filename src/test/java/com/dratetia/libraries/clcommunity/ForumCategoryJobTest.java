package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumCategory;
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForum;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumListByCategoryActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumListByCategoryActivity2;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.HostForumAdapter;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;

/**
 * The circle directory (ForumClassifyActivity) lists forum/get_forum_category's categories; a
 * category row opens ForumListByCategoryActivity, which hands an ordinary category on to
 * ForumListByCategoryActivity2 (its forums from forum/forum_list_by_category) and keeps the car
 * series category (host_forum 1) itself: forum/get_host_category's forums grouped by initial.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumCategoryJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** the screen's list fragment's rows, laid out */
    private static RecyclerView list(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.mutiRecyclerView);
            if (list == null) continue;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list;
        }
        return null;
    }

    private static <T> List<T> rows(FragmentActivity a, Class<T> type) {
        List<T> out = new ArrayList<>();
        RecyclerView list = list(a);
        if (list == null || list.getAdapter() == null) return out;
        for (Object o : ((FragmentListAdapter) list.getAdapter()).getItems()) if (type.isInstance(o)) out.add(type.cast(o));
        return out;
    }

    /** taps the directory's row of the named category; hands back the screen it opened */
    private static Intent tap(ForumClassifyActivity dir, String name) {
        RecyclerView list = list(dir);
        List<?> items = ((FragmentListAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ForumCategory && name.equals(((ForumCategory) items.get(i)).getName())) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        return shadowOf(dir).getNextStartedActivity();
    }

    private static <T extends Activity> T build(Class<T> screen, Intent sent) {
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, sent).setup().get();
    }

    @Test
    public void aCategoryRowOpensItsForums() throws Exception {
        ForumClassifyActivity dir = build(ForumClassifyActivity.class, new Intent(app, ForumClassifyActivity.class));
        CommunityServerRule.await(() -> rows(dir, ForumCategory.class).size() == 2);

        Intent topics = tap(dir, "Topics");
        assertEquals("2", topics.getStringExtra("extra_category_id"));
        ForumListByCategoryActivity first = build(ForumListByCategoryActivity.class, topics);
        assertTrue(first.isFinishing());
        ForumListByCategoryActivity2 second = build(ForumListByCategoryActivity2.class, shadowOf(first).getNextStartedActivity());
        assertEquals("Topics", second.getToolbar().getTitle().toString());
        CommunityServerRule.await(() -> rows(second, ForumModel.class).size() == 2);
        assertEquals("Charging stories", rows(second, ForumModel.class).get(0).name);
        assertEquals("Road trips", rows(second, ForumModel.class).get(1).name);

        Intent cars = tap(dir, "Cars");
        assertTrue(cars.getBooleanExtra("extra_ishost", false));
        ForumListByCategoryActivity hosts = build(ForumListByCategoryActivity.class, cars);
        assertFalse(hosts.isFinishing());
        ListView bars = hosts.findViewById(R.id.bar_list);
        HostForumAdapter groups = (HostForumAdapter) bars.getAdapter();
        // each series' forum and the topic forums by their first letter: a, b, c, r
        CommunityServerRule.await(() -> groups.getGroups().size() == 4);
        assertEquals("a", groups.getGroups().get(0).first);
        assertEquals("Aurora E5 owners", groups.getGroups().get(0).second.get(0).getName());
        assertEquals("r", groups.getGroups().get(3).first);
    }

    @Test
    public void aForumPickedInTheDrawerTakesTheMovedTopic() throws Exception {
        // forum 31's manager moves its topic 8002 through the car series list
        AccountHelper.saveLoginInfo(app, rule.server.store().signIn("13800000001"), null, null);
        AccountHelper.saveUserInfo(app, "101", "GreenDriver", "http://images.example/u/101.png", "13800000001");
        Intent move = new Intent(app, ForumListByCategoryActivity.class).putExtra("extra_ishost", true)
                .putExtra("handle_type", 2).putExtra("forum_topic_id", "8002");
        ForumListByCategoryActivity hosts = Robolectric.buildActivity(ForumListByCategoryActivity.class, move).setup().get();
        ListView bars = hosts.findViewById(R.id.bar_list);
        HostForumAdapter groups = (HostForumAdapter) bars.getAdapter();
        CommunityServerRule.await(() -> groups.getGroups().size() == 4);

        // a row that stands for a category of two forums (the topic forums, cid 2) opens the drawer
        HostForum category = groups.getItem(1);
        category.setForum_count("2");
        category.setId("2");
        groups.getView(1, null, bars).findViewById(R.id.row).performClick();
        CommunityServerRule.await(() -> rows(hosts, ForumModel.class).size() == 2);
        RecyclerView drawer = list(hosts);
        List<?> items = ((FragmentListAdapter) drawer.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ForumModel && "32".equals(((ForumModel) items.get(i)).fid)) {
                drawer.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        CommunityServerRule.await(() -> {
            for (Object t : rule.server.store().list("topics")) {
                com.google.gson.JsonObject topic = ((com.google.gson.JsonElement) t).getAsJsonObject();
                if ("8002".equals(topic.get("tid").getAsString())) return "32".equals(topic.get("fid").getAsString());
            }
            return false;
        });
    }
}
