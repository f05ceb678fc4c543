package com.dratetia.support.cloperationview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import cn.branonex.baojia.ServerRule;
import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/** The price list page's operation slots: its bottom icon and its pop-up, each fetched by icon id and opened on a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperationViewJobTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void javaMemoryPipeline() {
        // Robolectric loads none of Fresco's .so files: the pipeline keeps its bytes in Java memory here,
        // and decodes into reused bitmaps, which only the native graphics mode gives back
        Fresco.shutDown();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
    }

    @Test
    public void priceListShowsItsIconAndPopUpAndOpensTheirLinks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.handleUri(host, Uri.parse("newenergycar://main/baojia"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        BaojiaContainerActivity a = Robolectric.buildActivity(BaojiaContainerActivity.class, intent).setup().visible().get();

        // the bottom icon: shown at the default width, its height from the picture's 300_100 size
        OperationView icon = a.findViewById(R.id.adImageView);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return icon.getVisibility() == View.VISIBLE && icon.getLayoutParams().width > 0;
        });
        int width = DensityUtils.dp2px(50f);
        assertEquals(width, icon.getLayoutParams().width);
        assertEquals(width / 3, icon.getLayoutParams().height);
        icon.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("news_url").endsWith("h5.app.example/op/bottom"));

        // the pop-up (type 2) comes half a second after the page, and its showing is reported
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return ShadowDialog.getLatestDialog() instanceof OperationDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog popUp = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> reported("bj_main_ad_dialog"));
        popUp.findViewById(R.id.ivAd).performClick();
        assertFalse(popUp.isShowing());
        opened = shadowOf(a).getNextStartedActivity();
        assertTrue(opened.getStringExtra("news_url").endsWith("h5.app.example/op/dialog"));

        // pulling the page down reloads the brand list in place, each brand section once
        ListView brands = a.findViewById(cn.branonex.baojia.R.id.car_listView);
        ServerRule.await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
        int rows = brands.getAdapter().getCount();
        PtrFrameLayout ptr = a.findViewById(cn.branonex.baojia.R.id.ptrframelayout);
        // the clock stands still while the looper idles: the header moves in no time, not frame by frame
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true);
        ServerRule.await(() -> ApiFactory.client().dispatcher().runningCallsCount() == 0
                && ApiFactory.client().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, brands.getAdapter().getCount());
    }

    private boolean reported(String iconId) {
        synchronized (serverRule.server.store()) {
            for (JsonElement e : serverRule.server.store().list("operation_icons")) {
                if (iconId.equals(e.getAsJsonObject().get("iconId").getAsString())) {
                    return e.getAsJsonObject().get("reported").getAsBoolean();
                }
            }
        }
        return false;
    }
}
