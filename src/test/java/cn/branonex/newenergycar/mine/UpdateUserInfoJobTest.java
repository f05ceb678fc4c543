package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.UpdateUserInfoActivity;

/** Editing the nick name (the Intent the profile screen sends) saves it on the server and in the account. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    private UpdateUserInfoActivity open(int type, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateUserInfoActivity.class);
        intent.putExtra("userid", "101");
        intent.putExtra("type", type);
        intent.putExtra("info", content);
        intent.putExtra("content", content);
        return Robolectric.buildActivity(UpdateUserInfoActivity.class, intent).setup().visible().get();
    }

    private static void save(UpdateUserInfoActivity activity) {
        // the save button is the action view of the toolbar's menu item
        ViewGroup action = (ViewGroup) activity.getToolbar().getMenu().getItem(0).getActionView();
        action.getChildAt(0).performClick();
    }

    @Test
    public void newNickIsSavedOnTheServerAndInTheAccount() throws Exception {
        SignedIn.user101(serverRule.server);
        UpdateUserInfoActivity activity = open(1, "GreenDriver");
        ((EditText) activity.findViewById(R.id.et_input)).setText("Sparky");
        // the typed nick shows its clear button
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(activity.findViewById(R.id.iv_clrInput)));
        save(activity);
        ServerRule.await(() -> "Sparky".equals(serverRule.server.store().list("users").get(0).getAsJsonObject().get("nick").getAsString()));
        ServerRule.await(() -> "Sparky".equals(account.AccountHelper.getNickname(activity)));
    }

    @Test
    public void aNickLongerThanTenIsRefusedWithoutAsking() throws Exception {
        SignedIn.user101(serverRule.server);
        UpdateUserInfoActivity activity = open(1, "GreenDriver");
        ((EditText) activity.findViewById(R.id.et_input)).setText("ElevenLetterNameIsTooLong");
        save(activity);
        ServerRule.await(() -> true);
        // nothing is sent to the profile save (other screens' requests may still arrive)
        assertTrue(serverRule.server.requests().stream().noneMatch(r -> r.endsWith("user/save_info")));
        assertTrue(!activity.isFinishing());
    }
}
