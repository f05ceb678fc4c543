package cn.branonex.newenergycar.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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

import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.main.ForumShowPhotoActivity;

/** A topic's pictures (as the community's picture view opens them through the courier), paged, shared and closed. */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotoJobTest {

    @Test
    public void picturesPagedFromTheTappedOneAndShared() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String photos = "[{\"url\":\"http://images.example/t/1.png\"},{\"url\":\"http://images.example/t/2.png\"},"
                + "{\"url\":\"http://images.example/t/3.png\"}]";
        CourierManager.getInstance().getModule(AppCourierClient.class).enterForumShowPhotoActivity(host, photos, 1);
        Intent i = shadowOf(host).getNextStartedActivity();
        ForumShowPhotoActivity a = Robolectric.buildActivity(ForumShowPhotoActivity.class, i).setup().visible().get();
        TextView counter = a.findViewById(R.id.page_counter);
        assertEquals("2/3", counter.getText().toString());
        ViewPager pager = a.findViewById(R.id.view_pager);
        // the tapped picture fills the window, under the counter, share and close
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onScreen(pager));
        assertTrue(pager.getHeight() > a.getWindow().getDecorView().getHeight() / 2);
        assertTrue(Views.onScreen(pager.findViewWithTag("tag_iv1")));
        assertTrue(Views.onScreen(a.findViewById(R.id.share)));
        assertTrue(Views.onScreen(a.findViewById(R.id.close_button)));
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        a.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // WeChat, Moments, QQ, Weibo
        ViewGroup buttons = share.findViewById(R.id.container);
        assertTrue(buttons.getChildCount() > 0);
        share.dismiss();

        // 关闭 closes the pictures
        a.findViewById(R.id.close_button).performClick();
        assertTrue(a.isFinishing());
    }
}
