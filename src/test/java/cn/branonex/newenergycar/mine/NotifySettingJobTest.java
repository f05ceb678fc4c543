package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.user.NotifySettingActivity;

/** The notify settings load the four push switches from the server and send them back on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void switchesTurnedOffAreSentAndShownOffNextTime() throws Exception {
        ActivityController<NotifySettingActivity> first = Robolectric.buildActivity(NotifySettingActivity.class).setup();
        SwitchCompat main = first.get().findViewById(R.id.main_switch);
        SwitchCompat tag = first.get().findViewById(R.id.tag_switch);
        SwitchCompat mp = first.get().findViewById(R.id.mp_switch);
        // the server stores 0 ("on") for every switch at first
        ServerRule.await(() -> main.isChecked() && tag.isChecked() && mp.isChecked());

        main.setChecked(false);
        tag.setChecked(false);
        first.pause().stop().destroy();
        ServerRule.await(() -> serverRule.server.store().object("settings").has("tag_switch"));
        // the main switch goes out as tag_switch and the tag switch as msg_switch, 1 meaning off
        assertEquals(1, serverRule.server.store().object("settings").get("tag_switch").getAsInt());
        assertEquals(1, serverRule.server.store().object("settings").get("msg_switch").getAsInt());
        assertEquals(0, serverRule.server.store().object("settings").get("m_switch").getAsInt());

        NotifySettingActivity second = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        SwitchCompat main2 = second.findViewById(R.id.main_switch);
        SwitchCompat tag2 = second.findViewById(R.id.tag_switch);
        SwitchCompat mp2 = second.findViewById(R.id.mp_switch);
        // the switches start unchecked; the server's answer checks the ones still on
        ServerRule.await(mp2::isChecked);
        assertFalse(main2.isChecked());
        assertFalse(tag2.isChecked());
    }

    @Test
    public void leavingBeforeTheSwitchesLoadKeepsTheServersSettings() throws Exception {
        // the main switch was turned off earlier (it goes out as tag_switch)
        serverRule.server.store().object("settings").addProperty("tag_switch", 1);
        Robolectric.buildActivity(NotifySettingActivity.class).create().destroy();
        ServerRule.settle();
        JsonObject settings = serverRule.server.store().object("settings");
        assertEquals(1, settings.get("tag_switch").getAsInt());
        assertEquals(0, settings.has("m_switch") ? settings.get("m_switch").getAsInt() : 0);
    }
}
