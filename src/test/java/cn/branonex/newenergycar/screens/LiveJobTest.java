package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import account.AccountHelper;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.live.LiveActivity;

/** Live: the living link opens the room, its host, state, audience, contents and comments from the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void roomShowsItsInfoAndComments() throws Exception {
        Intent open = DeepLinks.open("newenergycar://living/home/1");
        assertEquals("1", open.getStringExtra("room_id"));
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, open).setup().visible().get();
        TextView status = a.findViewById(R.id.tvStatus);
        RecyclerView comments = a.findViewById(R.id.recyclerComment);
        View contents = a.findViewById(R.id.container);
        ServerRule.await(() -> status.getText().length() > 0 && comments.getAdapter().getItemCount() > 0
                && Views.findText(contents, "Breeze P7 price announced") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("直播中", status.getText().toString());
        assertEquals("直播在线人数 1280", ((TextView) a.findViewById(R.id.tvNum)).getText().toString());
        assertEquals("GreenDriver", ((TextView) a.getToolbar().findViewById(R.id.tvName)).getText().toString());
        assertEquals(1, comments.getAdapter().getItemCount());
        // the room's contents, newest first with its time, and its comment, laid out in the window
        assertTrue(Views.onScreen(Views.findText(contents, "Breeze P7 price announced")));
        assertTrue(Views.onScreen(Views.findText(contents, "20-09-13")));
        assertTrue(Views.onScreen(Views.findText(comments, "Great show")));
        assertTrue(Views.onScreen(a.findViewById(R.id.tvInput)));
        // the toolbar shows the room's name under its host, and the share of the room's screenshot
        assertTrue(Views.onScreen(Views.findText(a.getToolbar(), "Autumn EV show live")));
        assertTrue(Views.onScreen(Views.findText(a.getToolbar(), "分享")));
    }

    @Test
    public void signedInCommentJoinsTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(context, serverRule.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(context, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, DeepLinks.open("newenergycar://living/home/1")).setup().visible().get();
        RecyclerView comments = a.findViewById(R.id.recyclerComment);
        ServerRule.await(() -> comments.getAdapter().getItemCount() == 1);
        a.findViewById(R.id.tvInput).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog's close icon and its worded send button are laid out
        assertTrue(Views.onScreen(reply.findViewById(R.id.cance_btn)));
        assertTrue(Views.onScreen(Views.findText(reply.getWindow().getDecorView(), "发表")));
        ((EditText) reply.findViewById(R.id.reply_content_tv)).setText("Which hall is the E5 in?");
        reply.findViewById(R.id.sure_btn).performClick();
        // the room's comments are asked again after the post, from the newest one on
        ServerRule.await(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals(2, serverRule.server.store().list("live_rooms").get(0).getAsJsonObject().getAsJsonArray("comments").size());
        // the sent comment shows, and the room's earlier one only once
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(Views.findText(comments, "Which hall is the E5 in?")));
        assertEquals(1, Views.texts(comments).split("Great show", -1).length - 1);
    }

    @Test
    public void replyBoxSpansTheWindowAtTheBottom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(context, serverRule.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(context, "102", "VoltFan", "http://images.example/u/102.png", "13800000002");
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, DeepLinks.open("newenergycar://living/home/1")).setup().visible().get();
        a.findViewById(R.id.tvInput).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        View input = reply.findViewById(R.id.reply_content_tv);
        View window = reply.getWindow().getDecorView();
        ServerRule.await(() -> Views.onScreen(input));
        int[] at = new int[2];
        input.getLocationOnScreen(at);
        int[] content = new int[2];
        window.findViewById(android.R.id.content).getLocationOnScreen(content);
        // the input spans the room's window and ends at the bottom of the dialog's area, its send word on one line
        assertEquals(a.getWindow().getDecorView().getWidth(), input.getWidth());
        assertEquals(content[1] + window.findViewById(android.R.id.content).getHeight(), at[1] + input.getHeight());
        assertEquals(1, Views.findText(window, "发表").getLineCount());
    }

    @Test
    public void contentRowsShowTheirTitles() throws Exception {
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, DeepLinks.open("newenergycar://living/home/1")).setup().visible().get();
        View contents = a.findViewById(R.id.container);
        ServerRule.await(() -> Views.findText(contents, "Price news") != null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = Views.findText(contents, "Price news");
        assertEquals(R.id.tvName, title.getId());
        assertTrue(Views.onScreen(title));
    }

    @Test
    public void shareShowsTheFooterPicture() throws Exception {
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, DeepLinks.open("newenergycar://living/home/1")).setup().visible().get();
        ImageView footer = a.findViewById(R.id.ivBottom);
        Views.tapText(a.getToolbar(), "分享");
        // the footer is shown for the screenshot, with a picture of some size
        ServerRule.await(() -> Views.onScreen(footer));
        assertTrue(footer.getDrawable().getIntrinsicWidth() > 0 && footer.getDrawable().getIntrinsicHeight() > 0);
    }
}
