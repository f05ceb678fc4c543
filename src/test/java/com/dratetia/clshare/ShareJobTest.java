package com.dratetia.clshare;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.clshare.auth.ChannelConfig;
import com.dratetia.clshare.auth.ConfigureQQ;
import com.dratetia.clshare.auth.ConfigureWeibo;
import com.dratetia.clshare.auth.ShareConfig;
import com.dratetia.clshare.auth.ShareListener;
import com.dratetia.clshare.auth.ShareManager;
import com.dratetia.clshare.information.ShareError;
import com.dratetia.clshare.share.ShareParams;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareProvider;
import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.clshare.share.ShareTargetFactory;
import com.dratetia.clshare.share.model.ShareModel;
import com.dratetia.clshare.share.ui.ShareContentView;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a page to a platform the way the app's share panels do: ShareTargetFactory makes the
 * platform's target, which hands the share to the platform SDK. On this "phone" no platform app is
 * installed, so every outside share ends as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareManager.getInstance().setConfig(new ShareConfig(activity,
                new ChannelConfig("wx-test-app", "wx-secret"),
                new ConfigureQQ("1100000", "qq-secret"),
                new ConfigureWeibo("200000", "wb-secret", "https://example.com/wb")));
    }

    @After
    public void tearDown() {
        ShareManager.getInstance().reset();
    }

    private ShareModel article() {
        ShareModel model = new ShareModel();
        model.setUrl("纯电SUV冬季续航实测");
        model.setContent("零下十度跑了多远？");
        model.setLink("https://example.com/article/42");
        model.setImageUrl("https://example.com/a.png");
        return model;
    }

    private final ShareTarget.ShareListener recorder = new ShareTarget.ShareListener() {
        @Override
        public void onStart(@NonNull SharePlatform p) { events.add("start " + p); }

        @Override
        public void onSuccess(@NonNull SharePlatform p) { events.add("success " + p); }

        @Override
        public void onFailure(@NonNull SharePlatform p) { events.add("failure " + p); }

        @Override
        public void onCancel(@NonNull SharePlatform p) { events.add("cancel " + p); }
    };

    /** The SDK is called on a background thread and answers on the main thread. */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shareArticleToQqReachesSdkAndFailsWithoutQq() throws Exception {
        ShareTarget target = ShareTargetFactory.createTarget(activity, SharePlatform.TYPE_QQ);
        target.setShareListener(recorder);
        target.share(article());
        awaitEvents(2);

        assertEquals("[start TYPE_QQ, failure TYPE_QQ]", events.toString());
        Bundle sent = Tencent.getLastShare();
        assertNotNull(sent);
        assertEquals("纯电SUV冬季续航实测", sent.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("https://example.com/article/42", sent.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
    }

    @Test
    public void shareToWechatMomentsFailsWithoutWechat() throws Exception {
        ShareTarget target = ShareTargetFactory.createTarget(activity, SharePlatform.TYPE_WEIXIN_CIRCLE);
        target.setShareListener(recorder);
        target.share(article());
        awaitEvents(2);
        assertEquals("[start TYPE_WEIXIN_CIRCLE, failure TYPE_WEIXIN_CIRCLE]", events.toString());
    }

    @Test
    public void wechatSignInReportsNotInstalled() {
        final int[] code = {0};
        ShareManager.getInstance().startShare(activity, 4, new ShareListener() {
            @Override
            public void onComplete(Bundle data) { code[0] = 1; }

            @Override
            public void onCancel() { code[0] = 2; }

            @Override
            public void onError(int err, @NonNull String errMsg) { code[0] = err; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShareError.NotInstalled.code, code[0]);
    }

    @Test
    public void platformWithoutKeysIsRefused() throws Exception {
        ShareManager.getInstance().setConfig(new ShareConfig(activity, new ChannelConfig("wx", "s"), null, null));
        ShareTarget target = ShareTargetFactory.createTarget(activity, SharePlatform.TYPE_SINA);
        target.setShareListener(recorder);
        target.share(article());
        awaitEvents(2);
        assertEquals("[start TYPE_SINA, failure TYPE_SINA]", events.toString());
    }

    @Test
    public void panelButtonSharesCopyLink() {
        ShareProvider provider = new ShareProvider() {
            @NonNull
            @Override
            public SharePlatform[] getShareTypes() {
                return new SharePlatform[]{SharePlatform.TYPE_WEIXIN, SharePlatform.TYPE_FAVORITE, SharePlatform.TYPE_COPY_LINK};
            }

            @NonNull
            @Override
            public ShareModel getShareModel(@NonNull SharePlatform platform) {
                return article();
            }
        };
        ShareContentView panel = new ShareContentView(activity);
        final SharePlatform[] chosen = {null};
        final ShareParams[] params = {null};
        panel.setListener(new ShareContentView.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull Context context, @NonNull SharePlatform viewType, ShareParams p) {
                chosen[0] = viewType;
                params[0] = p;
                ShareTargetFactory.createTarget(activity, viewType).share(provider.getShareModel(viewType));
            }
        });
        RecyclerView list = (RecyclerView) panel.createView(ShareParams.SHARE_TYPE_TOPIC, provider.getButtonModels());
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(list, new FrameLayout.LayoutParams(1080, 600));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        assertEquals("favourite has no standard button", 2, list.getChildCount());
        list.getChildAt(1).performClick();

        assertEquals(SharePlatform.TYPE_COPY_LINK, chosen[0]);
        assertEquals(ShareParams.SHARE_TYPE_TOPIC, params[0]);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/article/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
