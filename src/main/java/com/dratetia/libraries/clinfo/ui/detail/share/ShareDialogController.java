/*
 * Builds a share dialog whose buttons come from a ShareProvider and sends the chosen platform to a
 * ShareTarget that performs the share. setShareData creates the dialog and button panel when the
 * provider has button models, and show() then wires the panel's clicks and displays it, so show()
 * needs such a call first. A click, or a direct share(platform) call, creates a handler for that
 * platform, gives it the current listener and passes it the provider's share model for that
 * platform. reset() releases the last handler and clears the listener.
 */
package com.dratetia.libraries.clinfo.ui.detail.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.clshare.share.ShareProvider;
import com.dratetia.clshare.share.ShareDialog;
import com.dratetia.clshare.share.ShareParams;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.clshare.share.ShareTargetFactory;
import com.dratetia.clshare.share.ui.ShareContentView;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.favorite.FavoriteHandler;

/**
 * 功能：分享
 */
public class ShareDialogController {
    private ShareProvider shareData;
    private ShareDialog dialog;
    private Activity activity;
    private ShareCallback callback;
    private ShareContentView sharePanel;
    private LinearLayout contentLayout;
    private TextView titleView;
    /**
     * Handler for the latest share; each new share replaces it.
     */
    private ShareTarget shareHandler;
    /**
     * Passed to ShareContentView.createView; when the one-argument constructor is used, it stays
     * null.
     */
    private ShareParams shareSource;
    private ShareTarget.ShareListener listener;

    public ShareDialogController(Activity activity) {
        this.activity = activity;
    }

    public void setListener(final ShareTarget.ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Releases the current handler but does not clear the field, so a later reset() calls
     * release() on the same handler again.
     */
    public void reset() {
        if (shareHandler != null) {
            shareHandler.release();
        }
        listener = null;
    }

    /**
     * With null button models nothing is built, and show() then has no dialog or panel to use.
     */
    public void setShareData(ShareProvider shareData) {
        this.shareData = shareData;
        if (shareData.getButtonModels() != null) {
            showShareData(shareData);
        }
    }

    public ShareDialogController(Activity activity, ShareParams shareSource) {
        this.activity = activity;
        this.shareSource = shareSource;
    }

    /**
     * Every call builds a new dialog and panel, and the old content views are removed before the
     * new buttons are added.
     */
    private void showShareData(ShareProvider shareData) {
        if (activity == null) {
            return;
        }
        initDialog(activity);
        titleView.setText(shareData.getTitle());

        sharePanel = new ShareContentView(activity);
        if (contentLayout != null) {
            contentLayout.removeAllViews();
            View contentView = sharePanel.createView(this.shareSource, shareData.getButtonModels());
            contentLayout.addView(contentView);
        }
    }

    private void initDialog(Activity activity) {
        dialog = new ShareDialog(activity);
        dialog.setContentView(R.layout.clshare_widget_dialog_share);
        contentLayout = dialog.findViewById(R.id.dialog_content);
        titleView = dialog.findViewById(R.id.share_title);
        // Cancel only dismisses; no handler is created and the callback is not invoked.
        dialog.findViewById(R.id.share_cancel).setOnClickListener(view -> dialog.dismiss());
    }

    private void createShareHandler(SharePlatform platform) {
        if (activity == null) {
            return;
        }

        // Favorites go to a local FavoriteHandler; every other platform goes through the factory,
        // which may return null, and then nothing is shared.
        if (platform == SharePlatform.TYPE_FAVORITE) {
            shareHandler = new FavoriteHandler();
        } else {
            shareHandler = ShareTargetFactory.createTarget(activity, platform);
        }

        if (shareHandler != null) {
            // The listener is read here, at creation time, so setListener after a share has no
            // effect on the existing handler.
            shareHandler.setShareListener(listener);
            shareHandler.share(shareData.getShareModel(platform));
        }
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Set again on each show(), replacing the previous click handler; the handler is created
        // before the callback runs, and the dialog closes whatever the callback returns.
        sharePanel.setListener((context, shareTarget, data) -> {
            createShareHandler(shareTarget);

            if (ShareDialogController.this.callback != null) {
                ShareDialogController.this.callback.onShare(context, shareTarget, data);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public void setCallback(final ShareCallback callback) {
        this.callback = callback;
    }

    public void share(SharePlatform platform) {
        if (activity == null) {
            return;
        }
        createShareHandler(platform);
    }

    public interface ShareCallback {
        /**
         * 点击分享按钮
         */
        boolean onShare(Context context, SharePlatform platform, ShareParams params);
    }
}
