package com.dratetia.support.clchelun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.libraries.clcommunity.util.InfoRouter;
import com.dratetia.support.clchelun.ui.ClDratetiaCommunityActivity;
import com.dratetia.support.clchelun.ui.ClDratetiaInfoActivity;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.newenergycar.courier.community.CommunityCourier;

/**
 * The app opens community and news screens through clchelun's two courier routes
 * ("dratetia:community", "dratetia:info"): a trampoline activity reads the "type" extra, starts
 * the screen it names with the ids it was given, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRoutesJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void routes() {
        CourierManager.getInstance().init(app, new String[]{"clchelun"});
    }

    /** the trampoline the last navigate started, run; hands back what it started in turn */
    private <T extends Activity> Intent through(Class<T> trampoline, T[] ran) {
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(trampoline.getName(), sent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(trampoline, sent).setup().get();
        ran[0] = activity;
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void communityRoutesOpenTheTopicTheForumAndTheForumList() {
        ClDratetiaCommunityActivity[] ran = new ClDratetiaCommunityActivity[1];

        CommunityCourier.openForumPost(app, "8001", null);
        Intent topic = through(ClDratetiaCommunityActivity.class, ran);
        assertEquals("com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity", topic.getComponent().getClassName());
        assertEquals("8001", topic.getStringExtra("tid"));
        assertTrue(ran[0].isFinishing());

        // with the forum too, every extra goes along
        CommunityCourier.openForumPost(app, "8002", "31");
        topic = through(ClDratetiaCommunityActivity.class, ran);
        assertEquals("8002", topic.getStringExtra("tid"));
        assertEquals("31", topic.getStringExtra("fid"));

        CommunityCourier.openMainArea(app, "32");
        Intent forum = through(ClDratetiaCommunityActivity.class, ran);
        assertEquals("com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity", forum.getComponent().getClassName());
        assertEquals("32", forum.getStringExtra("tag_forum_model_main"));

        // the app's publish callback opens the forum list for picking (classify type 3)
        CommunityCourier.openClassify(app, 3);
        Intent classify = through(ClDratetiaCommunityActivity.class, ran);
        assertEquals("com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity", classify.getComponent().getClassName());
        assertEquals(3, classify.getIntExtra("tag_handle_type", 0));
    }

    @Test
    public void newsRoutesOpenTheArticleAndTheAtlas() {
        ClDratetiaInfoActivity[] ran = new ClDratetiaInfoActivity[1];

        InfoRouter.openInfoDetailWithTid(app, "5001", "7001");
        Intent article = through(ClDratetiaInfoActivity.class, ran);
        assertEquals("com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity", article.getComponent().getClassName());
        assertEquals("5001", article.getStringExtra("info_id"));
        assertEquals("7001", article.getStringExtra("info_tid"));
        assertTrue(ran[0].isFinishing());

        InfoRouter.openInfoAtlas(app, "7002");
        Intent atlas = through(ClDratetiaInfoActivity.class, ran);
        assertEquals("com.dratetia.libraries.clinfo.ui.atlas.InfoAtlasActivity", atlas.getComponent().getClassName());
        assertEquals("7002", atlas.getStringExtra("tid"));
    }

    @Test
    public void aTypeTheTrampolinesDoNotKnow() {
        Bundle extras = new Bundle();
        extras.putString("type", "nope");
        CourierManager.getInstance().navigate(app, new CourierRequest.Builder().withPath("dratetia:community").withExtras(extras).build());
        ClDratetiaCommunityActivity[] community = new ClDratetiaCommunityActivity[1];
        assertNull(through(ClDratetiaCommunityActivity.class, community));
        // the community trampoline stays open (only known types finish it) ...
        assertFalse(community[0].isFinishing());

        CourierManager.getInstance().navigate(app, new CourierRequest.Builder().withModule("dratetia:info").withExtras(extras).build());
        ClDratetiaInfoActivity[] info = new ClDratetiaInfoActivity[1];
        assertNull(through(ClDratetiaInfoActivity.class, info));
        // ... the news one always closes
        assertTrue(info[0].isFinishing());
    }

    @Test
    public void theDraftPreviewsAnswerGoesBackToWhoeverOpenedTheTrampoline() {
        Bundle extras = new Bundle();
        extras.putString("type", "forum_preview");
        CourierManager.getInstance().navigate(app, new CourierRequest.Builder().withPath("dratetia:community").withExtras(extras).build());
        ClDratetiaCommunityActivity[] ran = new ClDratetiaCommunityActivity[1];
        Intent preview = through(ClDratetiaCommunityActivity.class, ran);
        assertEquals("com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity", preview.getComponent().getClassName());
        assertFalse(ran[0].isFinishing());

        shadowOf(ran[0]).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("published", true));
        assertEquals(Activity.RESULT_OK, shadowOf(ran[0]).getResultCode());
        assertTrue(shadowOf(ran[0]).getResultIntent().getBooleanExtra("published", false));
        assertTrue(ran[0].isFinishing());
    }
}
