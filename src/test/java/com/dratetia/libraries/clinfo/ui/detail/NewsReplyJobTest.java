package com.dratetia.libraries.clinfo.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.HtmlItem;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity;
import com.dratetia.support.courier.TestappCourierIndex;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;

/**
 * The news replies end to end, as a signed-in reader goes: the news list of a category
 * (InfoActivity) opens the article tapped (its src_url, an app link, through the in-app browser's
 * router to InfoDetailActivity); the detail renders the article from its content file and
 * template; its comment box (SendTopicDialogActivity) posts a reply; tapping that reply's floor
 * opens the box quoting it; on reload the detail lists the floor with the reply to it under it, the
 * replies' title row and the floor laid out in the window.
 * Also: like and collect from the send bar, and a floor's count row opening all its replies
 * (CIReplyListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsReplyJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void signIn() throws Exception {
        // the app's own module opens the links (a login test before this one may have left its own)
        TestappCourierIndex.restoreAppModule();
        Context context = RuntimeEnvironment.getApplication();
        // an empty draft box of this test's own: the comment box submits the first waiting draft
        java.lang.reflect.Field cache = com.branonex.libries.send.courier.SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        context.deleteDatabase("forum_draft.db");
        String token = serverRule.server.store().signIn("13800000002");
        AccountHelper.saveLoginInfo(context, token, null, null);
        AccountHelper.saveUserInfo(context, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
    }

    /** the screens opened, closed after the test (they hold EventBus registrations) */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(c);
        return c.get();
    }

    @Test
    public void replyThenReplyToTheReplyShowOnReload() throws Exception {
        Intent article = openFirstArticleOfCategory("1");
        assertEquals(InfoDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("9001", article.getStringExtra("info_id"));

        InfoDetailActivity detail = open(article);
        HtmlItem html = (HtmlItem) find(items(detail), HtmlItem.class).get(0);
        assertTrue(html.getHtml().contains("<h1>Aurora E5 long-range test: 480 km in winter</h1>"));
        assertTrue(html.getHtml().contains("came back with 18% left"));

        detail.findViewById(R.id.send_input_et).performClick();
        send(shadowOf(detail).getNextStartedActivity(), "Did the heater cut the range much?");
        JsonObject reply = replyOn("9001", "Did the heater cut the range much?");
        assertEquals("102", reply.get("uid").getAsString());

        // the floor of the reply: tapping it answers it
        InfoDetailActivity reloaded = open(article);
        RecyclerView list = reloaded.findViewById(R.id.information_reply_listview);
        int floorAt = items(reloaded).indexOf(find(items(reloaded), PostModel2.class).get(0));
        row(list, floorAt).performClick();
        Intent box = shadowOf(reloaded).getNextStartedActivity();
        assertEquals(reply.get("pid").getAsString(), box.getStringExtra("tag_send_dialog_quote_id"));
        assertEquals("回复VoltFan", box.getStringExtra("tag_send_dialog_tips_msg"));
        send(box, "About 15% at minus ten.");
        JsonObject answer = replyOn("9001", "About 15% at minus ten.");
        assertEquals(reply.get("pid").getAsString(), answer.get("quote_pid").getAsString());

        InfoDetailActivity last = open(article);
        List<Object> rows = items(last);
        ReplyTitle title = (ReplyTitle) find(rows, ReplyTitle.class).get(0);
        assertEquals("2条回复", title.getInfo());
        List<Object> floors = find(rows, PostModel2.class);
        assertEquals(1, floors.size());
        PostModel2 floor = (PostModel2) floors.get(0);
        assertEquals("Did the heater cut the range much?", floor.getModel().content);
        PostReply sub = (PostReply) find(rows, PostReply.class).get(0);
        assertEquals("About 15% at minus ten.", sub.getModel().content);
        assertSame(floor, sub.getParent());
        assertEquals(rows.indexOf(floor) + 1, rows.indexOf(sub));
        // the title row and the floor under it are laid out in the window
        RecyclerView shown = last.findViewById(R.id.information_reply_listview);
        ((LinearLayoutManager) shown.getLayoutManager()).scrollToPositionWithOffset(rows.indexOf(title), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(shown.findViewHolderForAdapterPosition(rows.indexOf(title)).itemView));
        TextView floorText = Views.findText(shown, "Did the heater cut the range much?");
        assertTrue(floorText != null && Views.onScreen(floorText));
    }

    @Test
    public void likeAndCollectTheArticle() throws Exception {
        InfoDetailActivity detail = open(openFirstArticleOfCategory("1"));
        TextView like = detail.findViewById(R.id.tvAdmire);
        assertEquals("12", like.getText().toString());
        like.performClick();
        ServerRule.await(() -> serverRule.server.store().list("admires").size() > 0);
        ServerRule.await(() -> like.isEnabled());
        assertEquals("13", like.getText().toString());
        assertTrue(like.isSelected());

        TextView collect = detail.findViewById(R.id.tvLike);
        collect.performClick();
        assertEquals("1", collect.getText().toString());
        ServerRule.await(() -> serverRule.server.store().list("favorites").size() > 0);
        JsonObject favorite = serverRule.server.store().list("favorites").get(0).getAsJsonObject();
        assertEquals("9001", favorite.get("o_id").getAsString());
        assertEquals("102", favorite.get("uid").getAsString());

        // what the server keeps shows on the next visit
        InfoDetailActivity again = open(openFirstArticleOfCategory("1"));
        assertEquals("13", ((TextView) again.findViewById(R.id.tvAdmire)).getText().toString());
        assertTrue(again.findViewById(R.id.tvAdmire).isSelected());
        assertEquals("1", ((TextView) again.findViewById(R.id.tvLike)).getText().toString());
    }

    @Test
    public void aLikeTappedBeforeTheArticleIsBoundStaysUsable() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.dratetia.libraries.clinfo.widget.SendView bar = new com.dratetia.libraries.clinfo.widget.SendView(host);
        bar.findViewById(R.id.tvAdmire).performClick();
        bar.bind(new com.dratetia.support.clchelunhelper.model.forum.TopicModel());
        assertTrue(bar.findViewById(R.id.tvAdmire).isEnabled());
    }

    @Test
    public void aFloorsCountRowOpensAllItsReplies() throws Exception {
        InfoDetailActivity detail = openArticleWithAFloor();
        List<Object> rows = items(detail);
        PostModel2 floor = (PostModel2) find(rows, PostModel2.class).get(0);
        assertEquals("70001", floor.getModel().pid);
        // the floor's first reply as a row, the second as the row counting them
        List<Object> subs = find(rows, PostReply.class);
        assertEquals(2, subs.size());
        PostReply countRow = (PostReply) subs.get(1);
        assertTrue(countRow.getBottom());
        View count = row((RecyclerView) detail.findViewById(R.id.information_reply_listview), rows.indexOf(countRow))
                .findViewById(detail.getResources().getIdentifier("count", "id", detail.getPackageName()));
        assertEquals("查看2条评论", ((TextView) count).getText().toString());
        count.performClick();

        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(CIReplyListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("70001", all.getStringExtra("pid"));
        assertEquals("9001", all.getStringExtra("tid"));
        CIReplyListActivity list = start(CIReplyListActivity.class, all);
        RecyclerView replyList = list.findViewById(R.id.tieba_single_listview);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) replyList.getAdapter();
        ServerRule.await(() -> adapter.getDataCount() >= 3);
        List<String> pids = new ArrayList<>();
        for (int i = 0; i < adapter.getDataCount(); i++) {
            pids.add(((com.dratetia.libraries.clinfo.model.infodetail.post.ReplyWithUsers) adapter.getItem(i)).getModel().pid);
        }
        assertEquals(3, pids.size());
        assertTrue(pids.containsAll(java.util.Arrays.asList("70001", "70002", "70003")));
    }

    @Test
    public void aRepliersHeadIsASmallAvatarWithNameAndTimeBesideIt() throws Exception {
        InfoDetailActivity detail = openArticleWithAFloor();
        List<Object> rows = items(detail);
        int floorAt = rows.indexOf(find(rows, PostModel2.class).get(0));
        RecyclerView list = detail.findViewById(R.id.information_reply_listview);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(floorAt, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertHeadBeside(list.findViewHolderForAdapterPosition(floorAt).itemView, "GreenDriver");

        // the same head on the rows of the floor's all-replies screen
        Views.tapText(list, "查看2条评论");
        CIReplyListActivity all = start(CIReplyListActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView replyList = all.findViewById(R.id.tieba_single_listview);
        ServerRule.await(() -> ((HeaderFooterAdapter<?>) replyList.getAdapter()).getDataCount() >= 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertHeadBeside(replyList, "VoltFan");
    }

    @Test
    public void pullingToRefreshKeepsOneAuthorBarInTheToolbar() throws Exception {
        InfoDetailActivity detail = open(openFirstArticleOfCategory("1"));
        List<View> bars = new ArrayList<>();
        collect(detail.getWindow().getDecorView(), com.dratetia.libraries.clinfo.ui.detail.widget.UserHeadBar.class, bars);
        assertEquals(1, bars.size());
        View before = bars.get(0);

        // pulling down loads the article again; its author bar comes with it (the frame's scroller
        // posts itself until its time is up, so the clock moves a task at a time)
        com.dratetia.libraries.clinfo.widget.ptr.ClInfoPtrRefresh ptr = detail.findViewById(R.id.main_ptr_frame);
        ptr.autoRefresh();
        long end = System.currentTimeMillis() + 10000;
        while (bars.size() == 1 && bars.get(0) == before) {
            assertTrue("the refresh does not come back", System.currentTimeMillis() < end);
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(5));
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            bars.clear();
            collect(detail.getWindow().getDecorView(), com.dratetia.libraries.clinfo.ui.detail.widget.UserHeadBar.class, bars);
        }
        assertEquals(1, bars.size());
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /** the head in a row: a small square avatar, the replier's name and the time to its right, on screen */
    private static void assertHeadBeside(View row, String name) {
        TextView nameView = Views.findText(row, name);
        assertNotNull(name, nameView);
        View head = (View) nameView.getParent();
        while (head.getId() != R.id.reply_head_view) head = (View) head.getParent();
        View avatar = head.findViewById(R.id.uImg);
        View time = head.findViewById(R.id.ctime);
        float dp = row.getResources().getDisplayMetrics().density;
        assertTrue(Views.onScreen(avatar));
        assertEquals(avatar.getWidth(), avatar.getHeight());
        assertTrue("avatar " + avatar.getWidth() + " px", avatar.getWidth() <= 48 * dp);
        int[] a = new int[2];
        avatar.getLocationInWindow(a);
        for (View beside : new View[]{nameView, time}) {
            assertTrue(Views.onScreen(beside));
            int[] b = new int[2];
            beside.getLocationInWindow(b);
            // right of the avatar and level with it, not above or under it
            String at = "avatar " + a[0] + "," + a[1] + " " + avatar.getWidth() + "x" + avatar.getHeight()
                    + ", text " + b[0] + "," + b[1] + " " + beside.getWidth() + "x" + beside.getHeight();
            assertTrue(at, b[0] >= a[0] + avatar.getWidth());
            assertTrue(at, b[1] < a[1] + avatar.getHeight() && b[1] + beside.getHeight() > a[1]);
        }
        assertTrue(((TextView) time).getText().length() > 0);
    }

    /** the first article of category 1, with a floor (70001) and two replies under it, as two readers posted them */
    private InfoDetailActivity openArticleWithAFloor() throws Exception {
        com.google.gson.JsonArray replies = serverRule.server.store().list("replies");
        replies.add(reply("70001", "", "101", "Range held up well in the snow."));
        replies.add(reply("70002", "70001", "102", "Which tyres were on it?"));
        replies.add(reply("70003", "70001", "101", "The factory winter set."));
        return open(openFirstArticleOfCategory("1"));
    }

    private static JsonObject reply(String pid, String quote, String uid, String content) {
        JsonObject r = new JsonObject();
        r.addProperty("pid", pid);
        r.addProperty("tid", "9001");
        r.addProperty("uid", uid);
        r.addProperty("content", content);
        r.addProperty("ctime", "1600500000");
        r.addProperty("floor", 1);
        r.addProperty("admires", 0);
        r.addProperty("quote_pid", quote);
        return r;
    }

    /** the Intent that tapping the first row of a category's news list sends */
    private Intent openFirstArticleOfCategory(String id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InfoActivity.start(host, "Headlines", id);
        InfoActivity news = start(InfoActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView list = list(news.getWindow().getDecorView());
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).performClick();
        Intent next = shadowOf(news).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private InfoDetailActivity open(Intent article) throws Exception {
        InfoDetailActivity detail = start(InfoDetailActivity.class, article);
        // the article, then the replies (their title row, or the placeholder when there are none)
        ServerRule.await(() -> {
            String rows = items(detail).toString();
            return rows.contains("HtmlItem") && (rows.contains("ReplyTitle") || rows.contains("PostPlaceholder"));
        });
        return detail;
    }

    private void send(Intent box, String text) throws Exception {
        assertEquals(SendTopicDialogActivity.class.getName(), box.getComponent().getClassName());
        assertEquals("9001", box.getStringExtra("tag_send_dialog_topics"));
        SendTopicDialogActivity dialog = start(SendTopicDialogActivity.class, box);
        ((TextView) dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.reply_content_tv)).setText(text);
        dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.sure_btn).performClick();
        ServerRule.await(() -> replyOn("9001", text) != null);
    }

    private JsonObject replyOn(String tid, String content) {
        // the server adds replies under this lock while the test waits
        synchronized (serverRule.server.store()) {
            for (JsonElement e : serverRule.server.store().list("replies")) {
                JsonObject r = e.getAsJsonObject();
                if (tid.equals(r.get("tid").getAsString()) && content.equals(r.get("content").getAsString())) return r;
            }
        }
        return null;
    }

    private static List<Object> items(InfoDetailActivity detail) {
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) ((RecyclerView) detail.findViewById(R.id.information_reply_listview)).getAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItem(i));
        return out;
    }

    private static List<Object> find(List<Object> rows, Class<?> type) {
        List<Object> out = new ArrayList<>();
        for (Object o : rows) if (type.isInstance(o)) out.add(o);
        return out;
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }
}
