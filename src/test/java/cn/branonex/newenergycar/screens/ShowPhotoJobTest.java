package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.main.ForumShowPhotoActivity;

/** A topic's pictures (as the community's picture view opens them through the courier), paged, and shared. */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotoJobTest {

    @Test
    public void picturesPagedFromTheTappedOneAndShared() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String photos = "[{\"url\":\"http://images.example/t/1.png\"},{\"url\":\"http://images.example/t/2.png\"},"
                + "{\"url\":\"http://images.example/t/3.png\"}]";
        CourierManager.getInstance().getModule(AppCourierClient.class).enterForumShowPhotoActivity(host, photos, 1);
        Intent i = shadowOf(host).getNextStartedActivity();
        ForumShowPhotoActivity a = Robolectric.buildActivity(ForumShowPhotoActivity.class, i).setup().get();
        TextView counter = a.findViewById(R.id.page_counter);
        assertEquals("2/3", counter.getText().toString());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        a.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // WeChat, Moments, QQ, Weibo
        ViewGroup buttons = share.findViewById(R.id.container);
        assertTrue(buttons.getChildCount() > 0);
    }
}
