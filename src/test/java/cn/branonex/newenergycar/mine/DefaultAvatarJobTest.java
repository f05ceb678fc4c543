package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.DefaultAvatarActivity;
import cn.branonex.newenergycar.ui.user.ProfileActivity;
import account.AccountHelper;

/** The profile's avatar menu, "设计师作品": the server's avatar sets are shown; the one tapped becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAvatarJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void pickedDesignerAvatarIsSavedAsTheAvatar() throws Exception {
        SignedIn.user101(serverRule.server);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileActivity.start(caller);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.avatar_row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult sent = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(61002, sent.requestCode);

        DefaultAvatarActivity a = Robolectric.buildActivity(DefaultAvatarActivity.class, sent.intent).setup().get();
        RecyclerView list = a.findViewById(R.id.avatar_recycler_view);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 1);
        View city = h.itemView;
        assertEquals("City lights", ((TextView) city.findViewById(R.id.pk_select_photo_suit_title)).getText().toString());
        // two pictures: one row of three
        assertEquals(View.VISIBLE, city.findViewById(R.id.row_1).getVisibility());
        assertEquals(View.GONE, city.findViewById(R.id.row_2).getVisibility());
        city.findViewById(R.id.photo_1).performClick();
        assertTrue(a.isFinishing());
        Intent picked = shadowOf(a).getResultIntent();
        assertEquals("avatar/city/2.png", picked.getStringExtra("pic"));

        shadowOf(profile).receiveResult(sent.intent, Activity.RESULT_OK, picked);
        // the server stores it before it answers: wait for the answer to reach the account
        String saved = serverRule.server.url() + "/picture.example/avatar/city/2.png";
        ServerRule.await(() -> saved.equals(AccountHelper.getAvatar(RuntimeEnvironment.getApplication())));
        // the app sends the bare name; the server keeps it on the picture host, so the next user info answers the whole address
        assertEquals("http://picture.example/avatar/city/2.png", serverRule.server.store().list("users").get(0).getAsJsonObject().get("avatar").getAsString());
    }
}
