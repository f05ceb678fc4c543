/*
 * Builds and shows a share dialog for one activity and starts the share on the chosen platform.
 * bindContent renders the dialog from a ShareProvider's button models. share() then wires item
 * clicks and shows the dialog. Each click creates a platform target through ShareTargetFactory,
 * passes it the listener and the provider's model, calls the optional ShareCallback and dismisses
 * the dialog. share(platform) goes straight to a target without the dialog, and release frees the
 * latest target.
 */
package cn.branonex.newenergycar.common.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.newenergycar.R;

import com.dratetia.clshare.share.ShareProvider;
import com.dratetia.clshare.share.ShareDialog;
import com.dratetia.clshare.share.ShareParams;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.clshare.share.ShareTargetFactory;
import com.dratetia.clshare.share.ui.ShareContentView;

public class ShareManager {
    private ShareDialog shareDialog;
    private ShareTarget.ShareListener listener;

    private TextView titleView;
    private LinearLayout container;
    private Activity activity;
    /**
     * Holds only the most recent target; each startShare replaces it, and release acts on this
     * one.
     */
    private ShareTarget shareHandler;
    private ShareContentView adapter;

    private ShareParams shareParams;
    private ShareProvider content;

    private ShareCallback shareCallback;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        if (shareHandler != null) {
            shareHandler.release();
        }
        listener = null;
    }

    /**
     * shareParams stays null when the one-argument constructor is used, and it is passed as is to
     * the button view.
     */
    public ShareManager(Activity activity, ShareParams shareParams) {
        this.activity = activity;
        this.shareParams = shareParams;
    }

    public void setListener(ShareTarget.ShareListener listener) {
        this.listener = listener;
    }

    public void bindContent(ShareProvider content) {
        this.content = content;
        // Without button models nothing is rendered, so adapter and shareDialog stay unset, and
        // share() relies on both.
        if (content.getButtonModels() != null) {
            renderContent(content);
        }
    }

    private void renderContent(ShareProvider content) {
        if (activity == null) {
            return;
        }

        // A new dialog is built on each render, replacing the previous dialog and its views.
        createDialog(activity);

        // 标题栏
        titleView.setText(content.getTitle());

        adapter = new ShareContentView(activity);
        if (container != null) {
            container.removeAllViews();
            View view = adapter.createView(shareParams, content.getButtonModels());
            container.addView(view);
        }
    }

    private void createDialog(Activity activity) {
        shareDialog = new ShareDialog(activity);
        shareDialog.setContentView(R.layout.ss_dialog_share_2);
        container = shareDialog.findViewById(R.id.container);
        titleView = shareDialog.findViewById(R.id.ss_title);
        View closeView = shareDialog.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    private void startShare(SharePlatform platform) {
        if (activity == null) {
            return;
        }

        shareHandler = ShareTargetFactory.createTarget(activity, platform);
        if (shareHandler != null) {
            shareHandler.setShareListener(listener);
            // Reads the content set by bindContent, so bindContent must come before either share
            // method.
            shareHandler.share(content.getShareModel(platform));
        }
    }

    public void share() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The listener is set on each call; a click starts the share first, then runs the
        // callback, and closes the dialog last.
        adapter.setListener(new ShareContentView.ItemClickListener() {
            @Override
            public void onItemClick(Context context, SharePlatform shareType, ShareParams params) {
                startShare(shareType);
                if (shareCallback != null) {
                    shareCallback.onShare(context, shareType, params);
                }
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public interface ShareCallback {
        void onShare(Context context, SharePlatform shareType, ShareParams shareParams);
    }

    public void share(SharePlatform platform) {
        if (activity == null) {
            return;
        }
        startShare(platform);
    }
}
