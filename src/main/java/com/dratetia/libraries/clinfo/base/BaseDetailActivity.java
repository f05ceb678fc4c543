/*
 * Detail-screen activity with sharing support. Activity results are forwarded to the share
 * manager, each resume asks the share manager to schedule a cancel, and the share dialog
 * controller is reset on destroy.
 */
package com.dratetia.libraries.clinfo.base;

import android.app.Activity;
import android.content.Intent;

import com.dratetia.clshare.auth.ShareManager;
import com.dratetia.libraries.clinfo.ui.detail.share.ShareDialogController;

public abstract class BaseDetailActivity extends BaseActivity2 {

    protected final Activity activity = this;
    protected ShareDialogController presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Subclasses assign presenter; it is reset only after the base teardown has run.
            presenter.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareManager.getInstance().scheduleCancel();
    }
}
