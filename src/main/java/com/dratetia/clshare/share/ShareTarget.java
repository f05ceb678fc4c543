package com.dratetia.clshare.share;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.clshare.auth.ShareManager;
import com.dratetia.clshare.information.ShareInformation;
import com.dratetia.clshare.share.model.ShareModel;

/**
 * Shares a {@link ShareModel} to one platform and tells the {@link ShareListener} how it went:
 * started, then success, failure (e.g. the platform's app is not installed) or cancel.
 */
public abstract class ShareTarget {

    @Nullable
    protected ShareListener shareListener;

    public void setShareListener(@Nullable ShareListener listener) {
        this.shareListener = listener;
    }

    public abstract void share(@NonNull ShareModel model);

    /**
     * Forgets the listener and the share in progress; a late answer then reaches no one.
     */
    public void release() {
        shareListener = null;
        ShareManager.getInstance().reset();
    }

    /**
     * Hands the information to the platform SDK of the given type (see
     * {@link com.dratetia.clshare.auth.ShareConfig}) and reports its answer for the platform.
     */
    protected void shareWith(Activity activity, final SharePlatform platform, int type, ShareInformation info) {
        final ShareListener listener = shareListener;
        if (listener != null) {
            listener.onStart(platform);
        }
        ShareManager.getInstance().shareWithData(activity, type, info, new com.dratetia.clshare.auth.ShareListener() {
            @Override
            public void onComplete(@Nullable Bundle data) {
                if (listener != null) {
                    listener.onSuccess(platform);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(platform);
                }
            }

            @Override
            public void onError(int err, @NonNull String errMsg) {
                if (listener != null) {
                    listener.onFailure(platform);
                }
            }
        });
    }

    /**
     * How a share to a platform went.
     */
    public interface ShareListener {
        void onStart(@NonNull SharePlatform platform);

        void onSuccess(@NonNull SharePlatform platform);

        void onFailure(@NonNull SharePlatform platform);

        void onCancel(@NonNull SharePlatform platform);
    }
}
