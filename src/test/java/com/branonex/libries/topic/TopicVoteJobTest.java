package com.branonex.libries.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.CommonEditActivity;
import com.branonex.libries.topic.widget.SendMsgView;
import com.branonex.libries.topic.widget.SendRankView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import cn.branonex.newenergycar.ad.Router;

/**
 * A topic with a vote: the composer's "普通投票" opens EditRankActivity, whose add button asks for
 * each option in CommonEditActivity; confirming hands the options back to the composer's vote.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicVoteJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void confirm(Activity screen, int item) {
        ((ClToolbar) screen.findViewById(R.id.cs_navigationBar)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void optionsWrittenInTheVoteEditorBecomeTheComposersVote() {
        // the forum page's send button calls the app's opener with the forum
        Activity forum = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Router.INSTANCE.openSendTopic(forum, "31", "Aurora E5 owners");
        SendActivity composer = Robolectric.buildActivity(SendActivity.class, shadowOf(forum).getNextStartedActivityForResult().intent).setup().get();
        SendRankView vote = ((SendMsgView) composer.findViewById(R.id.cs_send_msg_view)).getRankView();
        vote.findViewById(R.id.cs_send_normal).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(EditRankActivity.class.getName(), edit.intent.getComponent().getClassName());

        EditRankActivity editor = Robolectric.buildActivity(EditRankActivity.class, edit.intent).setup().get();
        for (String option : new String[]{"Home wallbox", "Public chargers"}) {
            editor.findViewById(R.id.cs_send_view_add_car).performClick();
            ShadowActivity.IntentForResult write = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(CommonEditActivity.class.getName(), write.intent.getComponent().getClassName());
            CommonEditActivity box = Robolectric.buildActivity(CommonEditActivity.class, write.intent).setup().get();
            ((EditText) box.findViewById(R.id.cs_common_edit_input)).setText(option);
            confirm(box, 1);
            shadowOf(editor).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        }
        confirm(editor, R.id.cs_menu_ok_btn);
        assertEquals(Arrays.asList("Home wallbox", "Public chargers"),
                shadowOf(editor).getResultIntent().getStringArrayListExtra("text"));

        shadowOf(composer).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(Arrays.asList("Home wallbox", "Public chargers"), vote.getVoteText());
        assertEquals(2, vote.getVoteCount());
    }
}
