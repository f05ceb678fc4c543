package cn.branonex.newenergycar.tinker;

import android.app.Application;
import android.content.Intent;

import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.hotfix.HotFixUpdater;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * The delegate that CustomApplication names to Tinker's loader: once the application is created it
 * asks the hot-fix server whether a patch exists for this version.
 */
public class CustomApplicationLike extends ApplicationLike {

    public CustomApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        HotFixUpdater.checkAndApplyPatch(application, ScreenUtils.getVersionCode(application));
    }
}
