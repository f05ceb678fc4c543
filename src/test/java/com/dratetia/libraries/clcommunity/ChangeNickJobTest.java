package com.dratetia.libraries.clcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.ui.send.ChangeNickDialog;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.AccountHelper;

/**
 * Setting the community nickname: when the server refuses a reply for want of a nickname (errcode
 * 8115) the reply dialog opens the route community/nickDialog; ChangeNickDialog checks the name,
 * sends it to user/updateNick and, once the server took it, keeps it as the account's nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeNickJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void routes() {
        CourierManager.getInstance().init(app, new String[]{"clcommunity"});
        AccountHelper.INSTANCE.clear(app);
    }

    /** the request SendTopicDialogActivity sends on errcode 8115; runs the dialog it opens */
    private ChangeNickDialog openNickDialog() {
        Bundle extras = new Bundle();
        extras.putString("type", "nickDialog");
        assertTrue(CourierManager.getInstance().navigate(app, new CourierRequest.Builder()
                .withModule("nickDialog").withPath("community").withExtras(extras).build()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangeNickDialog.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeNickDialog.class, intent).setup().get();
    }

    private static void submit(ChangeNickDialog dialog, String nick) {
        ((EditText) dialog.findViewById(R.id.nick_edit)).setText(nick);
        dialog.findViewById(R.id.nick_ok).performClick();
    }

    @Test
    public void theServerTakesTheNameAndTheAccountKeepsIt() throws Exception {
        String token = rule.server.store().signIn("13800000021");
        AccountHelper.INSTANCE.saveLoginInfo(app, token, "rf" + token, 0L);
        ChangeNickDialog dialog = openNickDialog();

        submit(dialog, "E5车主");
        CommunityServerRule.await(dialog::isFinishing);

        assertEquals("E5车主", rule.server.store().userByPhone("13800000021").get("nick").getAsString());
        assertEquals("E5车主", AccountHelper.INSTANCE.getNickname(app));
    }

    @Test
    public void anEmptyOrTooLongNameIsNotSent() {
        ChangeNickDialog dialog = openNickDialog();

        submit(dialog, "");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        submit(dialog, "新能源汽车老司机小王");
        assertEquals("昵称长度不能超过8个字", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aRefusalShowsTheServersMessageAndTheDialogStays() throws Exception {
        // nobody signed in: the server answers "please sign in"
        ChangeNickDialog dialog = openNickDialog();

        submit(dialog, "E5车主");
        CommunityServerRule.await(() -> "please sign in".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.clui_tips_img_text)).getText().toString()));

        assertFalse(dialog.isFinishing());
        assertEquals("", AccountHelper.INSTANCE.getNickname(app));
    }
}
