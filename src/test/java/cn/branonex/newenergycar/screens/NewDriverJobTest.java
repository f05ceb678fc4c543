package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.baojia.ServerRule;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.main.NewDriverActivity;

/** The new driver's handbook: the novice_wiki link opens a tab per newbie category from the server. */
@RunWith(RobolectricTestRunner.class)
public class NewDriverJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void handbookShowsATabPerCategory() throws Exception {
        Intent open = DeepLinks.open("newenergycar://novice_wiki/home");
        NewDriverActivity a = Robolectric.buildActivity(NewDriverActivity.class, open).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        ServerRule.await(() -> tabs.getTabCount() == 2);
        assertEquals("Buying guide", tabs.getTabAt(0).getText().toString());
        assertEquals("First charge", tabs.getTabAt(1).getText().toString());
    }
}
