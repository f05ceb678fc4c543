/*
 * Adds share support on top of BaseActivity2. A ShareManager created by the subclass is released
 * after the base teardown. Activity results and resume events are forwarded to the library's
 * singleton ShareManager, which is a different class from the field's type.
 */
package cn.branonex.newenergycar.base;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.newenergycar.common.share.ShareManager;


public abstract class ShareActivity extends BaseActivity2 {
    protected ShareManager shareManager;
    protected Activity activity = this;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareManager != null) {
            shareManager.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.dratetia.clshare.auth.ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.dratetia.clshare.auth.ShareManager.getInstance().scheduleCancel();
    }
}
