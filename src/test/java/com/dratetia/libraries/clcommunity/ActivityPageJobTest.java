package com.dratetia.libraries.clcommunity;

import static cn.branonex.baojia.Views.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.ui.activity.ActivityListActivity;
import com.dratetia.libraries.clcommunity.ui.activity.classify.ClassifyAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The community activity page (ActivityListActivity, opened by the deep link
 * {scheme}://activity/home/{id}): the activity's info from activity/activityIndex in the header,
 * its feature's topics from topic/feature_topics_by_day in the first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPageJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    private static ActivityListActivity open(String id, Bundle extras) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityListActivity.Launcher.start(from, id, extras);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityListActivity.class, intent).setup().visible().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void anActivityShowsItsInfoAndItsTopics() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("activity_from", "1");
        ActivityListActivity page = open("1", extras);
        TextView title = page.findViewById(R.id.activity_title);
        TextView join = page.findViewById(R.id.activity_send_topic);
        CommunityServerRule.await(() -> title.getText().length() > 0);

        assertEquals("Winter range challenge", title.getText().toString());
        assertEquals("参与活动", join.getText().toString());
        assertTrue(join.isEnabled());
        RecyclerView awards = page.findViewById(R.id.award_list);
        assertEquals(2, awards.getAdapter().getItemCount());
        // 活动详情 opens the detail: its two pictures one under another, both whole on screen
        page.findViewById(R.id.tvActivityTitle).performClick();
        ViewGroup detail = page.findViewById(R.id.activity_detail);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, detail.getChildCount());
        for (int i = 0; i < 2; i++) {
            View picture = detail.getChildAt(i);
            assertTrue("picture " + i, onScreen(picture) && picture.getRight() <= detail.getWidth());
        }
        assertTrue(detail.getChildAt(1).getTop() >= detail.getChildAt(0).getBottom());

        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        Fragment latest = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        CommunityServerRule.await(() -> latest.getView() != null
                && ((ClassifyAdapter) ((RecyclerView) latest.getView().findViewById(R.id.mutiRecyclerView))
                .getAdapter()).getDataCount() > 0);
        ClassifyAdapter topics = (ClassifyAdapter) ((RecyclerView) latest.getView()
                .findViewById(R.id.mutiRecyclerView)).getAdapter();
        assertTrue(topics.getDataCount() >= 2);
    }

    private static ClassifyAdapter topicsOf(Fragment tab) {
        return (ClassifyAdapter) ((RecyclerView) tab.getView().findViewById(R.id.mutiRecyclerView)).getAdapter();
    }

    @Test
    public void aTabWhoseViewIsBuiltAgainShowsItsTopicsOnce() throws Exception {
        ActivityListActivity page = open("1", null);
        ViewPager pager = page.findViewById(R.id.viewPager);
        CommunityServerRule.await(() -> pager.getAdapter() != null);
        PagerAdapter tabs = pager.getAdapter();
        Fragment first = (Fragment) tabs.instantiateItem(pager, 0);
        CommunityServerRule.await(() -> first.getView() != null && topicsOf(first).getDataCount() > 0);
        cn.branonex.baojia.ServerRule.settle();
        int shown = topicsOf(first).getDataCount();

        // the pager drops the tab's view and builds it again, as when the tab is paged away and back
        tabs.startUpdate(pager);
        tabs.destroyItem(pager, 0, first);
        tabs.finishUpdate(pager);
        tabs.startUpdate(pager);
        tabs.instantiateItem(pager, 0);
        tabs.finishUpdate(pager);
        CommunityServerRule.await(() -> first.getView() != null && topicsOf(first).getDataCount() > 0);
        cn.branonex.baojia.ServerRule.settle();
        assertEquals(shown, topicsOf(first).getDataCount());
    }

    @Test
    public void anActivityWithoutAwardsHidesTheAwardRow() throws Exception {
        ActivityListActivity page = open("2", null);
        TextView title = page.findViewById(R.id.activity_title);
        CommunityServerRule.await(() -> title.getText().length() > 0);

        assertEquals("Share your charging spot", title.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.activity_award_group).getVisibility());
    }

    @Test
    public void aShareThatFailsShowsTheFailureNotASpinner() throws Exception {
        ActivityListActivity page = open("1", null);
        Menu menu = page.getToolbar().getMenu();
        CommunityServerRule.await(() -> menu.findItem(1).isVisible());
        menu.performIdentifierAction(1, 0);
        // WeChat is not on the phone, so the share to it fails
        TextView tip = page.getTipDialog().findViewById(com.dratetia.libraries.clui.R.id.clui_tips_img_text);
        CommunityServerRule.await(() -> "分享失败".contentEquals(tip.getText()));
    }

    @Test
    public void withoutAnIdThePageClosesAtOnce() {
        assertTrue(open("", null).isFinishing());
    }
}
