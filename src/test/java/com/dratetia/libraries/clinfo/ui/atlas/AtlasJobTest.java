package com.dratetia.libraries.clinfo.ui.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;

/**
 * A news picture atlas opened the way the feed opens it (InfoAtlasActivity.start with the topic
 * id), loaded from the server replacement; its comment button opens the reply list, which loads the
 * topic's replies. An album article (9104) shows its pictures in the window; its reply list says it has
 * none in a row of its own, and once a reader replied shows the reply as it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AtlasJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void atlasShowsThePicturesAndOpensItsReplies() throws Exception {
        // what the news module's courier server sets when the app starts it
        ClInfoConfig.appContext = RuntimeEnvironment.getApplication();
        android.app.Activity feed = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        InfoAtlasActivity.start(feed, "8004");
        Intent open = shadowOf(feed).getNextStartedActivity();
        InfoAtlasActivity atlas = Robolectric.buildActivity(InfoAtlasActivity.class, open).setup().get();

        ServerRule.await(() -> text(atlas, R.id.tvCount).length() > 0);
        assertEquals("1/3", text(atlas, R.id.tvCount));
        assertEquals("Charging station photo walk", text(atlas, R.id.tvAtlasTitle));
        assertEquals("Four fast chargers at Badaling", text(atlas, R.id.tvContent));
        assertEquals("1", text(atlas, R.id.comment_text));

        atlas.findViewById(R.id.comment_icon_iv).performClick();
        Intent replies = shadowOf(atlas).getNextStartedActivityForResult().intent;
        assertEquals(InfoReplyActivity.class.getName(), replies.getComponent().getClassName());

        InfoReplyActivity list = Robolectric.buildActivity(InfoReplyActivity.class, replies).setup().get();
        RecyclerView recycler = list.findViewById(R.id.tieba_single_listview);
        ServerRule.await(() -> recycler.getAdapter().getItemCount() > 1);
        boolean found = false;
        for (Object item : (List<?>) ((com.dratetia.libraries.clinfo.ui.atlas.adapter.AtlasAdapter<?>) recycler.getAdapter()).getItems()) {
            if (item instanceof ReplyToMeModel && "60004".equals(((ReplyToMeModel) item).pid)) {
                found = true;
                assertEquals("Badaling is always busy on holidays.", ((ReplyToMeModel) item).content);
            }
        }
        assertTrue(found);
        assertNotNull(text(list, R.id.comment_text));

        // an album article (9104): its pictures in the window, and a reader's reply to it (an
        // article's replies go under its tid) listed in the window. On this test's server: the
        // news part's repositories keep the services they made.

        InfoAtlasActivity.start(feed, "9104");
        InfoAtlasActivity album = Robolectric.buildActivity(InfoAtlasActivity.class, shadowOf(feed).getNextStartedActivity())
                .setup().visible().get();
        ServerRule.await(() -> text(album, R.id.tvCount).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", text(album, R.id.tvCount));
        View picture = album.findViewById(R.id.viewPager).findViewById(R.id.photo_view);
        assertTrue(picture != null && Views.onScreen(picture));

        // no reply yet: the list says so in a row of its own, in the window
        album.findViewById(R.id.comment_icon_iv).performClick();
        InfoReplyActivity noReplies = Robolectric.buildActivity(InfoReplyActivity.class,
                shadowOf(album).getNextStartedActivityForResult().intent).setup().visible().get();
        RecyclerView recycler1 = noReplies.findViewById(R.id.tieba_single_listview);
        ServerRule.await(() -> Views.findText(recycler1, "还没有人回复，快来抢沙发吧") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(recycler1, "还没有人回复，快来抢沙发吧")));

        JsonObject reply = new JsonObject();
        reply.addProperty("pid", "70101");
        reply.addProperty("tid", "9104");
        reply.addProperty("uid", "102");
        reply.addProperty("content", "The night shots are lovely.");
        reply.addProperty("ctime", "1600500000");
        reply.addProperty("floor", 1);
        reply.addProperty("admires", 0);
        reply.addProperty("quote_pid", "");
        server.server.store().list("replies").add(reply);
        album.findViewById(R.id.comment_icon_iv).performClick();
        InfoReplyActivity albumReplies = Robolectric.buildActivity(InfoReplyActivity.class,
                shadowOf(album).getNextStartedActivityForResult().intent).setup().visible().get();
        RecyclerView recycler2 = albumReplies.findViewById(R.id.tieba_single_listview);
        com.dratetia.libraries.clinfo.ui.atlas.adapter.AtlasAdapter<?> adapter2 =
                (com.dratetia.libraries.clinfo.ui.atlas.adapter.AtlasAdapter<?>) recycler2.getAdapter();
        int[] at = {-1};
        ServerRule.await(() -> {
            for (int i = 0; i < adapter2.getItemCount(); i++) {
                Object item = adapter2.getItem(i);
                if (item instanceof ReplyToMeModel && "70101".equals(((ReplyToMeModel) item).pid)) at[0] = i;
            }
            return at[0] >= 0;
        });
        // the reply shows in the window as the list opens, and no placeholder says there is none
        shadowOf(Looper.getMainLooper()).idle();
        View row = Views.findText(recycler2, "The night shots are lovely.");
        assertTrue(row != null && Views.onScreen(row));
        assertNull(Views.findText(recycler2, "还没有人回复，快来抢沙发吧"));
        // the reply bar's share button shows its picture
        android.widget.ImageView share = albumReplies.findViewById(R.id.share_icon_iv);
        assertTrue(Views.onScreen(share) && share.getDrawable() != null);
    }

    @Test
    public void aReplyToAReplyNamesTheFloorItAnswers() throws Exception {
        // a reader answered the second floor of topic 8001
        JsonObject reply = new JsonObject();
        reply.addProperty("pid", "60103");
        reply.addProperty("tid", "8001");
        reply.addProperty("uid", "101");
        reply.addProperty("content", "Same here at minus ten.");
        reply.addProperty("ctime", "1600440000");
        reply.addProperty("floor", 3);
        reply.addProperty("admires", 0);
        reply.addProperty("quote_pid", "60002");
        server.server.store().list("replies").add(reply);

        InfoReplyActivity replies = openReplies();
        RecyclerView list = replies.findViewById(R.id.tieba_single_listview);
        View[] row = new View[1];
        ServerRule.await(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && Views.findText(h.itemView, "Same here at minus ten.") != null) row[0] = h.itemView;
            }
            return row[0] != null;
        });
        // the quote under it names the floor it answers
        TextView quote = row[0].findViewById(R.id.reply_other);
        assertTrue(quote.getText().toString(), quote.getText().toString().startsWith("回复2楼 "));
        assertTrue(Views.onScreen(quote));
    }

    @Test
    public void twoRepliesLikedInARowEachCountTheirOwnLike() throws Exception {
        // a signed-in reader likes both replies of topic 8001 (1 and 0 likes), the second before
        // the first one's animation ends
        signInReader();
        InfoReplyActivity replies = openReplies();
        RecyclerView list = replies.findViewById(R.id.tieba_single_listview);
        String first = "Great report, how is the heat pump?";
        String second = "Works well down to minus fifteen.";
        ServerRule.await(() -> likeOf(list, first) != null && likeOf(list, second) != null);
        TextView[] tapped = {likeOf(list, first), likeOf(list, second)};
        tapped[0].performClick();
        tapped[1].performClick();
        // the clock moves a task at a time until both animations are over
        long end = System.currentTimeMillis() + 10000;
        while (tapped[0].getAnimation() != null || tapped[1].getAnimation() != null) {
            assertTrue("the likes' animations do not end", System.currentTimeMillis() < end);
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(5));
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", likeOf(list, first).getText().toString());
        assertEquals("1", likeOf(list, second).getText().toString());
    }

    @Test
    public void aTopicLikeTheServerRefusesLeavesTheTopicUnliked() throws Exception {
        // a signed-in reader likes topic 8001 from its reply list after the topic was taken down
        signInReader();
        InfoReplyActivity replies = openReplies();
        RecyclerView list = replies.findViewById(R.id.tieba_single_listview);
        ServerRule.await(() -> text(replies, R.id.comment_text).length() > 0 && list.getAdapter().getItemCount() > 1);
        com.google.gson.JsonArray topics = server.server.store().list("topics");
        for (int i = topics.size() - 1; i >= 0; i--) {
            if ("8001".equals(topics.get(i).getAsJsonObject().get("tid").getAsString())) topics.remove(i);
        }

        View like = replies.findViewById(R.id.zan_icon_iv);
        like.performClick();
        ServerRule.await(() -> server.server.requests().stream().anyMatch(r -> r.endsWith("topic/admire")) && like.isEnabled());
        // the screen hands the topic's like back unchanged
        replies.onBackPressed();
        assertEquals(0, replies.getIntent().getIntExtra("comment_admire", -1));
    }

    @Test
    public void aServerErrorOnTheRepliesAndTheLikeShowsANetworkError() throws Exception {
        // the server fails topic 8001's replies with HTTP 500 (a reply's picture list it cannot read)
        JsonObject broken = new JsonObject();
        broken.addProperty("pid", "60105");
        broken.addProperty("tid", "8001");
        broken.addProperty("uid", "101");
        com.google.gson.JsonArray imgs = new com.google.gson.JsonArray();
        imgs.add(new JsonObject());
        broken.add("imgs", imgs);
        server.server.store().list("replies").add(broken);
        signInReader();
        InfoReplyActivity replies = openReplies();
        ServerRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && Views.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网络不给力") != null);

        // and fails the topic's like (a like count it cannot read): the like can be tapped again
        for (com.google.gson.JsonElement t : server.server.store().list("topics")) {
            if ("8001".equals(t.getAsJsonObject().get("tid").getAsString())) t.getAsJsonObject().addProperty("admires", "many");
        }
        View like = replies.findViewById(R.id.zan_icon_iv);
        like.performClick();
        ServerRule.await(() -> server.server.requests().stream().anyMatch(r -> r.endsWith("topic/admire")) && like.isEnabled());
        replies.onBackPressed();
        assertEquals(0, replies.getIntent().getIntExtra("comment_admire", -1));
    }

    /** the signed-in reader 102 */
    private void signInReader() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        account.AccountHelper.saveLoginInfo(context, server.server.store().signIn("13800000002"), null, null);
        account.AccountHelper.saveUserInfo(context, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
    }

    /** topic 8001's reply list, opened from its topic page */
    private static InfoReplyActivity openReplies() {
        android.app.Activity topic = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        InfoReplyActivity.start(topic, "8001", null);
        return Robolectric.buildActivity(InfoReplyActivity.class, shadowOf(topic).getNextStartedActivity())
                .setup().visible().get();
    }

    /** the like count of the reply row that shows content, or null while that row is not laid out */
    private static TextView likeOf(RecyclerView list, String content) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && Views.findText(h.itemView, content) != null) return h.itemView.findViewById(R.id.right_one_tv);
        }
        return null;
    }
}
