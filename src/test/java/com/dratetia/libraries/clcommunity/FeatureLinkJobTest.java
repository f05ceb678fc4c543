package com.dratetia.libraries.clcommunity;

import static cn.branonex.baojia.Views.findText;
import static cn.branonex.baojia.Views.onScreen;
import static cn.branonex.baojia.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.feature.FeatureBigActivity;
import com.dratetia.libraries.clcommunity.ui.feature.FeatureLiveActivity;
import com.dratetia.libraries.clcommunity.ui.information.TagListActivity;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/**
 * Feature and tag links ({scheme}://feature/special?id=, {scheme}://feature/live?id=) opened the way the
 * app's pages open links (the in-app browser's opener -> the app's DeepLinkRouter -> the courier
 * -> the community's DeepLinkRouter): the feature's topics from Activity/getFeatureList grouped
 * under their keys; the live feature's room from web/autoshow_config above its forums and topics;
 * a tag ({scheme}://tag/open?id=) with its topics from topic/getTopicInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureLinkJobTest {
    @Rule
    public CommunityServerRule rule = new CommunityServerRule();

    private static <T extends Activity> T open(String link, Class<T> screen) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.launchNewsUrl(host, link);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, sent).setup().visible().get();
    }

    /** every text shown in the list's row at position, bound into a fresh holder and laid out, joined by "|" */
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        h.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        h.itemView.layout(0, 0, 1080, h.itemView.getMeasuredHeight());
        return texts(h.itemView);
    }

    /** the topic page a row's tap opens through the in-app browser's opener, its title on screen */
    private static String topicOpenedFrom(Activity page) throws Exception {
        CommonBrowserActivity opener = Robolectric.buildActivity(CommonBrowserActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        Intent sent = shadowOf(opener).getNextStartedActivity();
        assertEquals(ForumSingleActivity.class.getName(), sent.getComponent().getClassName());
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class, sent).setup().visible().get();
        // the title's head comes with the topic's answer
        CommunityServerRule.await(() -> topic.findViewById(R.id.single_title) != null && onScreen(topic.findViewById(R.id.single_title))
                && ((TextView) topic.findViewById(R.id.single_title)).getText().length() > 0);
        return ((TextView) topic.findViewById(R.id.single_title)).getText().toString();
    }

    @Test
    public void aSpecialFeatureShowsItsInfoAndItsTopicsByKey() throws Exception {
        FeatureBigActivity page = open("newenergycar://feature/special?id=9001", FeatureBigActivity.class);
        RecyclerView list = page.findViewById(R.id.clcom_feature_list);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        CommunityServerRule.await(() -> adapter.getDataCount() > 0);

        // header row, then "Day 1" over 8001 and 8002, "Day 2" over 8003
        String head = row(list, 0);
        assertTrue(head, head.contains("Autumn EV show|") && head.contains("话题量:3|") && head.contains("浏览量:5200|"));
        assertEquals(5, adapter.getDataCount());
        assertEquals("Day 1|", row(list, 1));
        assertTrue(row(list, 2).startsWith("One year with my E5|"));
        assertEquals("Day 2|", row(list, 4));
        // a topic row opens the topic's page
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(2));
        ((RecyclerView.Adapter) adapter).bindViewHolder(h, 2);
        h.itemView.performClick();
        String title = topicOpenedFrom(page);
        assertTrue(title, title.endsWith("One year with my E5"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aLiveFeatureShowsItsRoomItsForumsAndItsTopics() throws Exception {
        FeatureLiveActivity page = open("newenergycar://feature/live?id=9001", FeatureLiveActivity.class);
        RecyclerView list = page.findViewById(R.id.clcom_feature_list);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        CommunityServerRule.await(() -> adapter.getDataCount() > 0);

        String head = row(list, 0);
        assertTrue(head, head.contains("Autumn EV show live|") && head.contains("直播中|") && head.contains("进入直播|"));
        // the feature's forums in one sideways row (icon and name each), then "车友看车" over its three topics
        assertEquals(5, adapter.getDataCount());
        String forums = row(list, 1);
        assertTrue(forums, forums.startsWith("Aurora E5 owners|Charging stories|"));
        assertEquals("车友看车|", row(list, 2));
        assertTrue(row(list, 3).contains("One year with my E5|"));
        // each topic with its time as a reader reads it (Beijing time), on screen
        CommunityServerRule.await(() -> findText(list, "2020-09-17 07:46") != null);
        assertTrue(onScreen(findText(list, "2020-09-17 07:46")));
        // the bar with the way back and the feature's name at the top, above the list
        View bar = page.findViewById(R.id.navigationBar);
        assertTrue(onScreen(bar) && onScreen(findText(bar, "Autumn EV show live")) && bar.getBottom() <= list.getTop());
    }

    @Test
    public void aTagLinkShowsTheTagAndItsTopics() throws Exception {
        TagListActivity page = open("newenergycar://tag/open?id=1", TagListActivity.class);
        RecyclerView list = page.findViewById(R.id.clcom_feature_list);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        CommunityServerRule.await(() -> adapter.getDataCount() > 0);

        // topic/getTopicInfo's tag: its name and counts in the header, its two topics, newest first
        assertEquals("#Range|话题量2|浏览量1050|", row(list, 0));
        assertEquals(2, adapter.getDataCount());
        // the newest with its author; list previews drop spaces (trimForPreview)
        assertTrue(row(list, 1), row(list, 1).startsWith("VoltFan|") && row(list, 1).contains("|Winterrange:whatdoyouget?|"));
        // a topic row opens the topic's page
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(h, 1);
        h.itemView.performClick();
        String title = topicOpenedFrom(page);
        assertTrue(title, title.endsWith("Winter range: what do you get?"));
    }

    @Test
    public void anUnknownLiveFeatureOffersARetry() throws Exception {
        FeatureLiveActivity page = open("newenergycar://feature/live?id=404", FeatureLiveActivity.class);
        View alert = page.findViewById(R.id.clcom_alertview);
        CommunityServerRule.await(() -> texts(alert).contains("点击重新加载"));

        assertEquals(0, ((HeaderFooterAdapter<?>) ((RecyclerView) page.findViewById(R.id.clcom_feature_list)).getAdapter()).getDataCount());
        // a tap on the tip asks for the feature again
        int asked = rule.server.requests().size();
        alert.findViewById(R.id.alert_layout).performClick();
        // other parts of the app may ask the server in between
        CommunityServerRule.await(() -> rule.server.requests().stream().skip(asked)
                .anyMatch(request -> request.endsWith("web/autoshow_config")));
    }

    @Test
    public void aLiveLinkWithoutAnIdClosesItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.launchNewsUrl(host, "newenergycar://feature/live?id=");
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(FeatureLiveActivity.class.getName(), sent.getComponent().getClassName());
        ActivityController<FeatureLiveActivity> page = Robolectric.buildActivity(FeatureLiveActivity.class, sent).setup();

        assertTrue(page.get().isFinishing());
        assertEquals("非法参数", ShadowToast.getTextOfLatestToast());
        page.destroy();
    }
}
