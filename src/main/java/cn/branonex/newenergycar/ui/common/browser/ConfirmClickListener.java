/*
 * When the user confirms the permission dialog, sends the access-token request that
 * JsBridgeHandler.authorize prepared but held back, and passes its reply to ConfirmResultCallback.
 */
package cn.branonex.newenergycar.ui.common.browser;

import android.view.View;

import cn.branonex.newenergycar.widget.dialog.PermissionDialog;

class ConfirmClickListener implements View.OnClickListener {
    final AuthResultCallback authListener;
    final PermissionDialog dialog;

    ConfirmClickListener(AuthResultCallback authListener, PermissionDialog dialog) {
        this.authListener = authListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // clone() is needed because a Retrofit Call can be executed once. Cloning the stored call
        // lets each click send a fresh copy of the same request.
        authListener.bridge.unionTokenCall.clone().enqueue(new ConfirmResultCallback(this));
    }
}
