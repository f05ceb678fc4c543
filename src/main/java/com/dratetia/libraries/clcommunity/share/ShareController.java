/*
 * Shows the community share dialog and sends content to the chosen platform. setShareData builds
 * the dialog from the provider's button models. show wires the platform picker, and share skips
 * the dialog. shareTo makes a ShareTarget through ShareHandlerFactory. For WeChat with a title and
 * positive flags, it first fetches a server URL and cover to place on the model. shareHandler
 * holds the latest target, so a late network reply is dropped once cancelShare or a newer share
 * replaces it.
 */
package com.dratetia.libraries.clcommunity.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.clshare.share.ShareProvider;
import com.dratetia.clshare.share.ShareDialog;
import com.dratetia.clshare.share.ShareParams;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.clshare.share.model.ShareModel;
import com.dratetia.clshare.share.ui.ShareContentView;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.api.CommunityApi;
import com.dratetia.libraries.clcommunity.model.response.ApiResponse;
import com.dratetia.support.cldata.ApiFactory;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>分享控制器，负责展示分享对话框并调用分享平台分享<p/>
 */
public class ShareController {

    private Activity activity;
    private ShareDialog dialog;
    private LinearLayout contentLayout;
    private TextView titleView;
    /**
     * Passed to the content view when it is built. The one-argument constructor leaves it null.
     */
    private ShareParams shareInfo;

    private ShareContentView adapter;
    private ShareInterceptor interceptor;
    /**
     * The target of the most recent shareTo. The async callback compares against it before
     * sharing.
     */
    private ShareTarget shareHandler;
    private ShareTarget.ShareListener shareListener;
    private ShareProvider shareData;

    /**
     * 取消分享
     */
    public void cancelShare() {
        // Clearing the field makes any pending WeChat config reply see a different handler and
        // skip sharing.
        if (shareHandler != null) shareHandler.release();
        shareHandler = null;
        shareListener = null;
    }

    /**
     * 注册分享回调
     */
    public void setShareListener(ShareTarget.ShareListener listener) {
        this.shareListener = listener;
    }

    public ShareController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 构造分享组件
     *
     * @param activity 持有分享对话框的Activity
     */
    public ShareController(Activity activity, ShareParams info) {
        this.activity = activity;
        this.shareInfo = info;
    }

    /**
     * 设置分享内容至分享控制器
     */
    public void setShareData(ShareProvider shareData) {
        this.shareData = shareData;
        // With no button models, no dialog is built. The provider is still stored for direct share
        // calls.
        if (shareData.getButtonModels() != null) {
            bindShareData(shareData);
        }
    }

    private void bindShareData(ShareProvider shareData) {
        if (activity == null) return;

        // Every bind creates a fresh dialog, replacing any earlier one.
        createDialog(activity);

        titleView.setText(shareData.getTitle());

        adapter = new ShareContentView(activity);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            View view = adapter.createView(shareInfo, shareData.getButtonModels());
            contentLayout.addView(view);
        }
    }

    private void createDialog(Activity activity) {
        dialog = new ShareDialog(activity);
        dialog.setContentView(R.layout.clcom_widget_dialog_share);
        contentLayout = dialog.findViewById(R.id.dialog_content);
        titleView = dialog.findViewById(R.id.share_title);
        // The cancel button only dismisses the dialog. It does not release a share target.
        dialog.findViewById(R.id.share_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 调用平台分享
     */
    private void shareTo(SharePlatform platform) {
        if (activity == null) {
            return;
        }
        // The factory returns null for platforms it doesn't map, and then nothing is shared.
        shareHandler = ShareHandlerFactory.createShareHandler(activity, platform);
        if (shareHandler != null) {
            shareHandler.setShareListener(shareListener);
            // Depends on setShareData having run, since the model comes from the stored provider.
            final ShareModel model = shareData.getShareModel(platform);
            final ShareTarget handler = shareHandler;
            // 微信分享先从服务端获取分享内容和封面
            if (platform == SharePlatform.TYPE_WEIXIN && !TextUtils.isEmpty(model.getTitle()) && model.getFlags() > 0) {
                if (shareListener != null) {
                    // onStart is reported before the request, so listeners see the start while the
                    // network call is in flight.
                    shareListener.onStart(SharePlatform.TYPE_WEIXIN);
                }
                ApiFactory.create(CommunityApi.class)
                        .getShareConfig(model.getFlags(), model.getTitle())
                        .enqueue(new Callback<ApiResponse<JsonObject>>() {
                            @Override
                            public void onResponse(@NonNull Call<ApiResponse<JsonObject>> call, @NonNull Response<ApiResponse<JsonObject>> response) {
                                if (response.isSuccessful()) {
                                    ApiResponse<JsonObject> body = response.body();
                                    if (body != null) {
                                        JsonObject data = body.data;
                                        if (data != null) {
                                            if (data.has("content")) {
                                                String content = data.get("content").getAsString();
                                                if (!TextUtils.isEmpty(content)) {
                                                    // Non-empty server content replaces the model's URL.
                                                    // A missing or empty field keeps the original.
                                                    model.setUrl(content);
                                                }
                                            }
                                            if (data.has("cover")) {
                                                String cover = data.get("cover").getAsString();
                                                if (!TextUtils.isEmpty(cover)) {
                                                    model.setImageUrl(cover);
                                                    // A non-empty cover sets the image URL and also sets
                                                    // the resource id to -1.
                                                    model.setImageResId(-1);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Sharing goes ahead even on an unsuccessful response, using
                                // whatever fields were left on the model.
                                if (shareHandler == handler) handler.share(model);
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                                // A network failure still shares the model unchanged, if this
                                // handler is still current.
                                if (shareHandler == handler) handler.share(model);
                            }
                        });
            } else {
                shareHandler.share(model);
            }
        }
    }

    public void show() {
        // Returns early for a finishing activity. Otherwise it needs setShareData to have built
        // the adapter and dialog.
        if (activity == null || activity.isFinishing()) return;
        // A true return from the interceptor skips the default share. The dialog is dismissed in
        // both cases, and shareKey reaches the interceptor as its ShareParams.
        adapter.setListener((context, sharePlatform, shareKey) -> {
            if (interceptor == null || !interceptor.intercept(context, sharePlatform, shareKey)) {
                shareTo(sharePlatform);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 设置分享拦截器
     */
    public void setInterceptor(ShareInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 直接分享到指定平台
     */
    public void share(SharePlatform platform) {
        if (activity == null) return;
        // Goes straight to the platform with no dialog or interceptor.
        shareTo(platform);
    }

    public interface ShareInterceptor {
        /**
         * 拦截分享事件，返回true时不再执行默认分享
         *
         * @return 是否拦截默认分享
         */
        boolean intercept(Context context, SharePlatform platform, ShareParams params);
    }
}
