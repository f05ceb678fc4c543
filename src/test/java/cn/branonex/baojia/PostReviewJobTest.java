package cn.branonex.baojia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AccountHelper;

import cn.branonex.baojia.ui.BaojiaContainerActivity;

/** A review posted with one category rated shows, on the series' reviews the form opens, only that category under the owner's review. */
@RunWith(RobolectricTestRunner.class)
public class PostReviewJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void onlyTheRatedCategoryIsShownUnderTheReview() throws Exception {
        // posting asks for a signed-in user
        AccountHelper.saveLoginInfo(RuntimeEnvironment.getApplication(), serverRule.server.store().signIn("13800000001"), null, null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://baojia/praise/post?carID=111&carName=2020%20Standard%20Range"));
        BaojiaContainerActivity form = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        View decor = form.getWindow().getDecorView();
        // the form opens the first category's (Looks) choices by itself; the other three stay unrated
        ServerRule.await(() -> Views.findText(decor, "好评") != null);
        Views.tapText(decor, "好评");
        ((TextView) form.findViewById(R.id.bj_car_praise_send_content)).setText("Quiet, quick and the range is as promised");
        ((View) Views.findText(decor, "发表").getParent()).performClick();
        ServerRule.await(form::isFinishing);

        // the form opens the owner reviews of the car's series by itself
        BaojiaContainerActivity owners = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().visible().get();
        View list = owners.findViewById(R.id.bj_car_praise_owner_list);
        ServerRule.await(() -> Views.findText(list, "Quiet, quick and the range is as promised") != null);
        // the newest review comes first
        TextView tags = list.findViewById(R.id.bj_praise_owner_rate_tags);
        assertTrue(Views.onScreen(tags));
        assertEquals("Looks", tags.getText().toString());
    }
}
