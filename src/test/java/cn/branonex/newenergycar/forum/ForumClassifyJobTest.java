package cn.branonex.newenergycar.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.ui.forum.ForumMainAreaActivity;
import cn.branonex.newenergycar.ui.forum.FragmentClassifyContent;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

/**
 * A forum's main page (the deep link newenergycar://forum/normal/31) opens on its "最新发帖" tab,
 * whose FragmentClassifyContent asks forum/topic_list for the forum's topics, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumClassifyJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void newestTopicsTabListsTheForumsTopics() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.launchNewsUrl(host, "newenergycar://forum/normal/31");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ForumMainAreaActivity.class.getName(), intent.getComponent().getClassName());
        ForumMainAreaActivity a = Robolectric.buildActivity(ForumMainAreaActivity.class, intent).setup().visible().get();
        RecyclerView[] list = new RecyclerView[1];
        ServerRule.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentClassifyContent && f.getArguments().getInt("classify") == 1003 && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.mutiRecyclerView);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() >= 2;
        });
        assertTrue(serverRule.server.requests().stream().anyMatch(q -> q.startsWith("GET api-two.example/forum/topic_list")));
        ItemList topics = ((FragmentListAdapter) list[0].getAdapter()).getItems();
        assertEquals(2, topics.size());
        assertEquals("8002", ((ForumTopicModel) topics.get(0)).getTid()); // posted last, listed first
        // the tab's list takes the room under the header, its topics on screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(list[0]));
        assertTrue(Views.onScreen(list[0].getChildAt(0)));
        assertTrue(Views.onScreen(a.findViewById(R.id.ivSend)));

        // a topic sent to this forum: the send's end broadcast reloads the tab's first page
        JsonObject sent = null;
        for (JsonElement t : serverRule.server.store().list("topics")) {
            if ("8002".equals(t.getAsJsonObject().get("tid").getAsString())) sent = t.getAsJsonObject().deepCopy();
        }
        sent.addProperty("tid", "8010");
        sent.addProperty("ctime", "1600900000");
        serverRule.server.store().list("topics").add(sent);
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("action_send_topic_end"));
        ServerRule.await(() -> ((FragmentListAdapter) list[0].getAdapter()).getItems().size() == 3);
        assertEquals("8010", ((ForumTopicModel) ((FragmentListAdapter) list[0].getAdapter()).getItems().get(0)).getTid());
    }
}
