package com.dratetia.libraries.clinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel2;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostReply;
import com.dratetia.libraries.clinfo.ui.ContainerActivity;
import com.dratetia.libraries.clinfo.ui.detail.FlashInfoSingleDetailActivity;
import com.dratetia.libraries.clinfo.ui.detail.provider.RecommendTopicProvider;
import com.dratetia.libraries.clinfo.ui.detail.widget.ClReplyFollowShareView;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clinfo.ui.detail.ReplyListFragment;
import com.dratetia.support.clchelunhelper.model.forum.TopicModel;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import account.AccountHelper;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.Views;
import cn.branonex.newenergycar.R;

/**
 * A flash news' replies: the comment button of the flash detail (FlashInfoSingleDetailActivity) opens
 * ContainerActivity with ReplyListFragment and the topic id under "keyTid"; the list shows the topic's
 * floors from post/bigpost: each floor, its sub-replies, then its action row. The flash page itself
 * shows its related reading (information/recommendStuff) in the window.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashReplyListJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void theTopicsFloorsWithTheirSubRepliesAndActions() throws Exception {
        // what the news module's courier server sets when the app starts it (an earlier test's
        // context would carry its signed-in user)
        ClInfoConfig.appContext = RuntimeEnvironment.getApplication();
        // what the flash detail's comment button does
        Activity detail = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("keyTid", "8001");
        ContainerActivity.Launcher.launch(detail, ReplyListFragment.class, bundle, -999);
        Intent started = shadowOf(detail).getNextStartedActivity();

        AppCompatActivity container = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        Fragment replies = container.getSupportFragmentManager().findFragmentById(R.id.flContent);
        RecyclerView list = replies.getView().findViewById(R.id.mutiRecyclerView);
        FragmentListAdapter adapter = (FragmentListAdapter) list.getAdapter();
        ServerRule.await(() -> adapter.getItems().size() >= 3);

        List<Object> rows = adapter.getItems();
        assertEquals(3, rows.size());
        PostModel2 floor = (PostModel2) rows.get(0);
        assertEquals("60001", floor.getModel().pid);
        assertEquals("VoltFan", floor.getUser().nick);
        PostReply sub = (PostReply) rows.get(1);
        assertEquals("60002", sub.getModel().pid);
        assertSame(floor, sub.getParent());
        assertEquals(1, floor.getList().size());
        ActionModel action = (ActionModel) rows.get(2);
        assertEquals("60001", action.getPid());
        // nobody signed in and no admin: the row offers no delete or manage entry
        assertEquals(3, action.getAction());
    }

    @Test
    public void theFlashPageShowsItsRelatedReading() throws Exception {
        ClInfoConfig.appContext = RuntimeEnvironment.getApplication();
        // what the link newenergycar://info/qreading?id=9001 opens
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FlashInfoSingleDetailActivity.start(host, "9001", null, null);
        FlashInfoSingleDetailActivity flash = Robolectric.buildActivity(FlashInfoSingleDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = flash.findViewById(R.id.information_reply_listview);
        HeaderFooterAdapter<?> adapter = (HeaderFooterAdapter<?>) list.getAdapter();
        int[] at = {-1};
        ServerRule.await(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof RecommendTopicProvider.RecommendTopicItem) at[0] = i;
            }
            return at[0] >= 0;
        });
        // the other article of its category, laid out in the window
        list.scrollToPosition(at[0]);
        shadowOf(Looper.getMainLooper()).idle();
        TextView related = Views.findText(list, "Breeze P7 prices cut by 8,000");
        assertTrue(Views.onScreen(related));
        // a tap opens that reading's own flash page
        ((View) related.getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlashInfoSingleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9002", next.getStringExtra("topic_id"));
    }

    @Test
    public void aLikeTappedBeforeTheFlashIsBoundStaysUsable() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ClReplyFollowShareView bar = new ClReplyFollowShareView(host, null);
        AccountHelper.saveLoginInfo(host, serverRule.server.store().signIn("13800000002"), null, null);
        AccountHelper.saveUserInfo(host, "102", "VoltFan", "", "13800000002");
        bar.findViewById(R.id.zan_icon_iv).performClick();
        bar.setModel(new TopicModel());
        assertTrue(bar.findViewById(R.id.zan_icon_iv).isEnabled());
    }
}
