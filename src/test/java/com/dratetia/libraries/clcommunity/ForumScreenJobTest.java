package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetia.libraries.clcommunity.ui.chelunhui.CircleMainActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumGroupItem;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;

/**
 * The forum screen (CircleMainActivity, "plate/home" and the forum picker open it): its tabs come
 * from forum/forumTag, and the first tab lists the forums under their group's heading
 * (Forum/newGetForumTagList).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumScreenJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void tabsFromTheServerAndTheFirstListsTheForumsGrouped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleMainActivity.class).putExtra("type", 1);
        AppCompatActivity a = Robolectric.buildActivity(CircleMainActivity.class, intent).setup().get();

        ViewPager pager = a.findViewById(R.id.viewPager);
        ServerRule.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        PagerAdapter tabs = pager.getAdapter();
        assertEquals("My forums", tabs.getPageTitle(0).toString());
        assertEquals("Car series", tabs.getPageTitle(1).toString());
        assertEquals("Cars", tabs.getPageTitle(2).toString());
        assertEquals("Topics", tabs.getPageTitle(3).toString());

        // tab type 1: the forums page, every forum under its group (nobody signed in: all forums)
        Fragment first = (Fragment) tabs.instantiateItem(pager, 0);
        RecyclerView list = first.getView().findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) list.getAdapter();
        ServerRule.await(() -> adapter.getItems().size() >= 3);
        List<Object> rows = adapter.getItems();
        assertEquals("All forums", ((ForumGroupItem) rows.get(0)).getTitle());
        assertEquals("Aurora E5 owners", ((ForumModel) rows.get(1)).name);
        assertEquals("Charging stories", ((ForumModel) rows.get(2)).name);
    }
}
