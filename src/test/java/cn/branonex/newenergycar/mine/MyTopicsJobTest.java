package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.forum.ReplyFragment;
import cn.branonex.newenergycar.ui.forum.TopicFragment;

/**
 * Mine -> 我的话题: the signed-in user's topics, newest first; scrolling to the end adds the older ones below.
 * Mine -> 我的回复: the user's replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTopicsJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void myTopicsShowAndTheNextPageFollows() throws Exception {
        SignedIn.user101(serverRule.server);
        // 12 newer topics of 101 besides its two in the data set: a page of 10, then 4
        JsonArray topics = serverRule.server.store().list("topics");
        JsonObject base = null;
        for (int i = 0; i < topics.size(); i++) {
            if ("8003".equals(topics.get(i).getAsJsonObject().get("tid").getAsString())) base = topics.get(i).getAsJsonObject();
        }
        for (int i = 1; i <= 12; i++) {
            JsonObject t = base.deepCopy();
            t.addProperty("tid", String.valueOf(8100 + i));
            t.addProperty("title", "Extra " + i);
            t.addProperty("ctime", String.valueOf(1600500000 + i));
            topics.add(t);
        }
        Intent intent = MineTab.tap(R.id.tvMyTopic);
        assertEquals(TopicFragment.class, intent.getSerializableExtra("fragment_class"));
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
        assertEquals("我的话题", screen.getToolbar().getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.single_recycler);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        ServerRule.await(() -> adapter.getDataCount() == 10);
        assertEquals("Extra 12", title(adapter, 0));
        // each row's time as a reader reads it
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = list.getChildAt(0).findViewById(R.id.ctime);
        assertEquals("2020-09-19 15:20", time.getText().toString());
        assertTrue(Views.onScreen(time));

        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.smoothScrollBy(0, 10);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return adapter.getDataCount() == 14;
        });
        // the first page stays, the older topics follow it
        assertEquals("Extra 12", title(adapter, 0));
        assertEquals("Free chargers at Chaoyang Park", title(adapter, 12));
        assertEquals("One year with my E5", title(adapter, 13));
    }

    @Test
    public void theSpinnerGoesOnceMyTopicsShow() throws Exception {
        SignedIn.user101(serverRule.server);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, MineTab.tap(R.id.tvMyTopic)).setup().visible().get();
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) ((RecyclerView) screen.findViewById(R.id.single_recycler)).getAdapter();
        ServerRule.await(() -> adapter.getDataCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spinner(screen.findViewById(R.id.no_data_tip)).isShown());
    }

    @Test
    public void myRepliesShowWithTheirTopicsAndQuotes() throws Exception {
        // Robolectric keeps statics across tests: the shared AndroidViewModel factory would still
        // hold an earlier test's application (and read its account)
        Field f = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        SignedIn.user101(serverRule.server);
        Intent intent = MineTab.tap(R.id.tvMyReply);
        assertEquals(ReplyFragment.class, intent.getSerializableExtra("fragment_class"));
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().visible().get();
        assertEquals("我的回复", screen.getToolbar().getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.mutiRecyclerView);
        // 101's three replies, newest first, each under its author; the one that answers VoltFan shows what it answers
        ServerRule.await(() -> Views.findText(list, "Works well down to minus fifteen.") != null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView newest = Views.findText(list, "Badaling is always busy on holidays.");
        assertTrue(Views.onScreen(newest));
        assertTrue(Views.onScreen(Views.findText(list, "Yes, preheat while plugged in.")));
        assertTrue(Views.onScreen(Views.findText(list, "Works well down to minus fifteen.")));
        assertTrue(Views.texts(list), Views.texts(list).contains("原评论:@VoltFan Great report, how is the heat pump?"));
        assertTrue(Views.onScreen(Views.findText(list.getChildAt(0), "GreenDriver")));
        assertFalse(spinner(screen.findViewById(R.id.alertview)).isShown());
    }

    /** the loading spinner of a list's page alert */
    private static View spinner(View tips) {
        return ((ViewGroup) tips.findViewById(com.dratetia.libraries.clui.R.id.alert_layout)).getChildAt(0);
    }

    private static String title(HeaderFooterAdapter<?> adapter, int index) {
        return ((MainTopicModel) adapter.getItem(index)).getTitle();
    }
}
