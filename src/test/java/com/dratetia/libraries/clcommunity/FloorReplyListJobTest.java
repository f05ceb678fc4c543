package com.dratetia.libraries.clcommunity;

import static cn.branonex.baojia.Views.findText;
import static cn.branonex.baojia.Views.texts;
import static cn.branonex.baojia.Views.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUser;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ReplyListActivity;
import com.dratetia.libraries.clcommunity.ui.reply.ReplyAdapter;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;

/**
 * A floor of a topic with more than two replies under it shows two of them and a "查看N条评论" row;
 * tapping it opens ReplyListActivity, which lists the floor and all its replies (post/floor). A
 * reply to one of those replies (the reply box a row opens) stays on the floor: in its list and
 * under the floor on the topic's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorReplyListJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static RecyclerView replyList(ForumSingleActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            View list = f.getView() == null ? null : f.getView().findViewById(R.id.tieba_single_listview);
            if (list != null) return laidOut((RecyclerView) list);
        }
        return null;
    }

    /** the list's row that shows text, or null */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** the floor's reply list as the floor's more row opens it, laid out in its window */
    private static ReplyListActivity floorList(String pid) throws Exception {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyListActivity.Launcher.start(detail, pid, "8001", new ReplyForumModel("8001", false, "101", 0, "2", pid));
        ReplyListActivity page = Robolectric.buildActivity(ReplyListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().visible().get();
        return page;
    }

    @Test
    public void aReplyToAReplyShowsOnItsFloor() throws Exception {
        AccountHelper.clear(RuntimeEnvironment.getApplication());
        AccountHelper.saveLoginInfo(RuntimeEnvironment.getApplication(), rule.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(RuntimeEnvironment.getApplication(), "102", "VoltFan", "", "13800000002");
        // floor 60001 of topic 8001 has one reply, 60002; its row opens the reply box for it
        ReplyListActivity page = floorList("60001");
        RecyclerView list = page.findViewById(R.id.tieba_single_listview);
        CommunityServerRule.await(() -> rowWith(list, "Works well down to minus fifteen.") != null);
        rowWith(list, "Works well down to minus fifteen.").performClick();
        Intent box = shadowOf(page).getNextStartedActivity();
        assertEquals(SendTopicDialogActivity.class.getName(), box.getComponent().getClassName());
        SendTopicDialogActivity dialog = Robolectric.buildActivity(SendTopicDialogActivity.class, box).setup().get();
        ((RichEditText) dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.reply_content_tv)).setText("Mine too, even at minus twenty.");
        dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.sure_btn).performClick();
        CommunityServerRule.await(() -> {
            synchronized (rule.server.store()) { // the server adds to the list under this lock
                return rule.server.store().list("replies").toString().contains("Mine too, even at minus twenty.");
            }
        });

        // the floor's list shows it (on screen), and the topic's page lists it under the floor
        RecyclerView again = floorList("60001").findViewById(R.id.tieba_single_listview);
        CommunityServerRule.await(() -> rowWith(again, "Mine too, even at minus twenty.") != null && onScreen(rowWith(again, "Mine too, even at minus twenty.")));
        ForumSingleActivity detail = Robolectric.buildActivity(ForumSingleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "8001")).setup().get();
        CommunityServerRule.await(() -> {
            RecyclerView replies = replyList(detail);
            HeaderFooterAdapter<?> adapter = replies == null ? null : (HeaderFooterAdapter<?>) replies.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof ReplyToMeItem && !((ReplyToMeItem) adapter.getItem(i)).getBottom()
                        && "Mine too, even at minus twenty.".equals(((ReplyToMeItem) adapter.getItem(i)).getModel().content)) {
                    return "60001".equals(((ReplyToMeItem) adapter.getItem(i)).getParent().getModel().pid);
                }
            }
            return false;
        });
    }

    @Test
    public void aNewReplyQuotingAListedReplyGoesInUnderTheFirstRow() throws Exception {
        ReplyListActivity page = floorList("60001");
        ReplyAdapter rows = (ReplyAdapter) ((RecyclerView) page.findViewById(R.id.tieba_single_listview)).getAdapter();
        CommunityServerRule.await(() -> rows.getDataCount() == 2);
        ReplyToMeModel mine = new ReplyToMeModel();
        mine.quote_pid = "60002";
        mine.content = "Same here.";
        com.dratetia.libraries.clcommunity.model.UserInfo me = new com.dratetia.libraries.clcommunity.model.UserInfo();
        me.uid = mine.uid = "102";
        me.nick = "VoltFan";
        rows.insertReply(mine, me);
        assertEquals(3, rows.getDataCount());
        assertEquals("Same here.", ((ReplyUser) rows.getItem(1)).getModel().content);
    }

    @Test
    public void aFloorsMoreRowOpensAllItsReplies() throws Exception {
        // two more readers answered floor 60001 of topic 8001 (which has one answer already)
        JsonArray replies = rule.server.store().list("replies");
        replies.add(JsonParser.parseString("{pid:'60101',tid:'8001',uid:'102',content:'Mine too at minus ten.',ctime:'1600420000',floor:3,admires:0,quote_pid:'60001'}"));
        replies.add(JsonParser.parseString("{pid:'60102',tid:'8001',uid:'101',content:'Preheating helps most.',ctime:'1600430000',floor:4,admires:0,quote_pid:'60001'}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "8001");
        ForumSingleActivity detail = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup().get();
        int[] more = {-1};
        CommunityServerRule.await(() -> {
            RecyclerView list = replyList(detail);
            HeaderFooterAdapter<?> adapter = list == null ? null : (HeaderFooterAdapter<?>) list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof ReplyToMeItem && ((ReplyToMeItem) adapter.getItem(i)).getBottom()) more[0] = i;
            }
            return more[0] >= 0 && list.findViewHolderForAdapterPosition(more[0]) != null;
        });
        TextView count = replyList(detail).findViewHolderForAdapterPosition(more[0]).itemView.findViewById(R.id.count);
        assertEquals("查看3条评论", count.getText().toString());
        count.performClick();

        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReplyListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("60001", all.getStringExtra("pid"));
        ReplyListActivity page = Robolectric.buildActivity(ReplyListActivity.class, all).setup().visible().get();
        HeaderFooterAdapter<?> rows = (HeaderFooterAdapter<?>) ((RecyclerView) page.findViewById(R.id.tieba_single_listview)).getAdapter();
        CommunityServerRule.await(() -> rows.getDataCount() == 4);
        // its header counts the floor's three replies
        View root = page.getWindow().getDecorView();
        CommunityServerRule.await(() -> findText(root, "共3条回复") != null && onScreen(findText(root, "共3条回复")));
        // newest first (the list asks post/floor with desc=1), the floor itself last
        assertEquals("Preheating helps most.", ((ReplyUser) rows.getItem(0)).getModel().content);
        assertEquals("Great report, how is the heat pump?", ((ReplyUser) rows.getItem(3)).getModel().content);
    }

    @Test
    public void theFloorsRepliesShowWithoutTheLoaderOverThem() throws Exception {
        ReplyListActivity page = floorList("60001");
        HeaderFooterAdapter<?> rows = (HeaderFooterAdapter<?>) ((RecyclerView) page.findViewById(R.id.tieba_single_listview)).getAdapter();
        CommunityServerRule.await(() -> rows.getDataCount() > 0);
        // the page's spinner (its alert's first view) is gone once the replies are there
        assertFalse(((PageAlertView) page.findViewById(R.id.alert_layout)).getChildAt(0).isShown());
    }
}
