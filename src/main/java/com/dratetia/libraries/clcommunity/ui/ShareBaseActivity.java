/*
 * Base activity for sharing screens. It forwards every onActivityResult to the ShareManager
 * singleton and calls scheduleCancel on it in each onResume. On destroy it calls cancelShare, but
 * only when a subclass has assigned shareHelper.
 */
package com.dratetia.libraries.clcommunity.ui;

import android.content.Intent;

import com.dratetia.clshare.auth.ShareManager;
import com.dratetia.libraries.clcommunity.share.ShareController;

public abstract class ShareBaseActivity extends BaseActivity {

    protected ShareController shareHelper;//分享需要

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.cancelShare();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareManager.getInstance().scheduleCancel();
    }
}
