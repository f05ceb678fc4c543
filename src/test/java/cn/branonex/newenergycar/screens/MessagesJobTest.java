package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;
import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.msg.MessageActivity;

/** Messages (the mine tab's mail button, signed in): the user's notifications, newest first; one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void notificationsListedAndOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountHelper.saveLoginInfo(context, serverRule.server.store().signIn("13800000001"), null, null);
        AccountHelper.saveUserInfo(context, "101", "GreenDriver", "http://images.example/u/101.png", "13800000001");

        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_view);
        ServerRule.await(() -> list.getAdapter().getItemCount() >= 2);
        View first = DeepLinks.row(list, 0);
        assertEquals("Your topic was chosen for the front page", ((TextView) first.findViewById(R.id.desc)).getText().toString());
        assertEquals("Welcome to the new-energy community",
                ((TextView) DeepLinks.row(list, 1).findViewById(R.id.desc)).getText().toString());
        first.findViewById(R.id.user_message_container).performClick();
        assertEquals(serverRule.server.url() + "/h5.app.example/notify/1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("news_url"));
    }
}
