/*
 * When the user rejects the permission dialog, closes the dialog and answers the pending authorize
 * callback with status 8001 and a user-refused message. The token request that JsBridgeHandler
 * holds is not sent.
 */
package cn.branonex.newenergycar.ui.common.browser;

import android.view.View;

import cn.branonex.newenergycar.widget.dialog.PermissionDialog;

class RejectClickListener implements View.OnClickListener {

    final AuthResultCallback authListener;
    final PermissionDialog dialog;

    RejectClickListener(AuthResultCallback authListener, PermissionDialog dialog) {
        this.authListener = authListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        authListener.callback.setStatus(8001);
        authListener.callback.setMessage("用户拒绝");
        authListener.bridge.pushResult(authListener.callback);
    }
}
