package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.courier.SendManager;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyItem;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeItem;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;

/**
 * Replying in a topic: the detail page's send bar opens the reply box (SendTopicDialogActivity),
 * which posts the reply; tapping a reply on the page opens the box again to answer that reply.
 * The open topic shows a sent reply at once; reopening it shows the reply as a floor with the
 * answer under it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicReplyJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithAnEmptyDraftBox() throws Exception {
        Field cache = SendManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);
        app.deleteDatabase("forum_draft.db");
        AccountHelper.clear(app);
        AccountHelper.saveLoginInfo(app, server.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(app, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
    }

    private ForumSingleActivity openTopic(String tid) {
        Intent intent = new Intent(app, ForumSingleActivity.class).putExtra("tid", tid);
        return Robolectric.buildActivity(ForumSingleActivity.class, intent).setup().visible().get();
    }

    private static RecyclerView replyList(ForumSingleActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.tieba_single_listview) != null) {
                RecyclerView list = f.getView().findViewById(R.id.tieba_single_listview);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 8000);
                return list;
            }
        }
        return null;
    }

    /** the page's reply rows (floors and the answers under them), once at least min are there */
    private static List<Object> replies(ForumSingleActivity a, int min) throws Exception {
        List<Object> out = new ArrayList<>();
        ServerRule.await(() -> {
            out.clear();
            RecyclerView list = replyList(a);
            if (list == null) return false;
            HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object o = adapter.getItem(i);
                if (o instanceof ReplyItem || o instanceof ReplyToMeItem) out.add(o);
            }
            return out.size() >= min;
        });
        return out;
    }

    /** types text into the reply box the Intent opens, sends it and waits for the server to hold it */
    private JsonObject sendReply(Intent box, String text) throws Exception {
        assertEquals(SendTopicDialogActivity.class.getName(), box.getComponent().getClassName());
        SendTopicDialogActivity dialog = Robolectric.buildActivity(SendTopicDialogActivity.class, box).setup().get();
        ((RichEditText) dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.reply_content_tv)).setText(text);
        dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.sure_btn).performClick();
        JsonObject[] stored = new JsonObject[1];
        ServerRule.await(() -> {
            for (com.google.gson.JsonElement e : server.server.store().list("replies")) {
                if (text.equals(e.getAsJsonObject().get("content").getAsString())) stored[0] = e.getAsJsonObject();
            }
            return stored[0] != null;
        });
        return stored[0];
    }

    private static Intent nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void aReplyAndAnAnswerToItShowOnTheReopenedTopic() throws Exception {
        ForumSingleActivity detail = openTopic("8003");
        View sendBar = detail.findViewById(R.id.send_input_et);
        ServerRule.await(() -> {
            sendBar.performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        JsonObject reply = sendReply(nextStarted(detail), "The park chargers are free after 8 pm too.");
        assertEquals("8003", reply.get("tid").getAsString());
        assertEquals("", reply.get("quote_pid").getAsString());
        // the open detail shows the sent reply at once, on screen
        ReplyItem sent = (ReplyItem) replies(detail, 1).get(0);
        assertEquals("The park chargers are free after 8 pm too.", sent.getModel().content);
        RecyclerView shown = replyList(detail);
        int at = ((HeaderFooterAdapter<?>) shown.getAdapter()).getPosition(sent);
        shown.requestLayout(); // back to the window's own layout
        shown.scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idle();
        View row = shown.findViewHolderForAdapterPosition(at).itemView;
        assertTrue(Views.onScreen(row));
        assertNotNull(Views.findText(row, "The park chargers are free after 8 pm too."));

        ForumSingleActivity again = openTopic("8003");
        ReplyItem floor = (ReplyItem) replies(again, 1).get(0);
        assertEquals("The park chargers are free after 8 pm too.", floor.getModel().content);
        RecyclerView list = replyList(again);
        int position = ((HeaderFooterAdapter<?>) list.getAdapter()).getPosition(floor);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent answerBox = nextStarted(again);
        assertEquals(reply.get("pid").getAsString(), answerBox.getStringExtra("tag_send_dialog_quote_id"));
        JsonObject answer = sendReply(answerBox, "Thanks, I will try it tonight.");
        assertEquals(reply.get("pid").getAsString(), answer.get("quote_pid").getAsString());

        List<Object> rows = replies(openTopic("8003"), 2);
        assertEquals(2, rows.size());
        assertEquals("The park chargers are free after 8 pm too.", ((ReplyItem) rows.get(0)).getModel().content);
        ReplyToMeItem under = (ReplyToMeItem) rows.get(1);
        assertEquals("Thanks, I will try it tonight.", under.getModel().content);
        assertEquals(reply.get("pid").getAsString(), under.getParent().getModel().pid);
    }

    @Test
    public void aFailedSendKeepsTheStoredDraft() throws Exception {
        Intent box = new Intent(app, SendTopicDialogActivity.class).putExtra("tag_send_dialog_topics", "8003");
        SendTopicDialogActivity first = Robolectric.buildActivity(SendTopicDialogActivity.class, box).setup().get();
        ((RichEditText) first.findViewById(com.dratetia.support.clchelunhelper.R.id.reply_content_tv)).setText("Is the charger free?");
        first.finish();
        // the box opens on the stored draft; sending it fails and the user closes the box
        SendTopicDialogActivity dialog = Robolectric.buildActivity(SendTopicDialogActivity.class, box).setup().get();
        server.server.stop();
        dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.sure_btn).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && Views.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网络错误") != null);
        dialog.findViewById(com.dratetia.support.clchelunhelper.R.id.llRoot).performClick();

        SendTopicDialogActivity again = Robolectric.buildActivity(SendTopicDialogActivity.class, box).setup().get();
        assertEquals("Is the charger free?", ((RichEditText) again.findViewById(com.dratetia.support.clchelunhelper.R.id.reply_content_tv)).getOriginalText().toString());
    }
}
