/*
 * Shows a one-button confirm dialog asking the user to turn on GPS, but only when the location
 * service reports the GPS provider disabled. The dialog is created once and kept in a static
 * field, so every later call, from any activity, reuses that instance and its arguments.
 */
package cn.branonex.newenergycar.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.newenergycar.widget.dialog.ConfirmDialogFragment;

public class GpsDialogHelper {

    private static ConfirmDialogFragment gpsDialog;

    /**
     * GPS未开启时弹出提示对话框
     */
    public static void showGpsTip(FragmentActivity activity) {
        if (isOPen(activity))
            return;

        if (gpsDialog == null) {
            gpsDialog = new ConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "请打开GPS开关");
            bundle.putFloat("titleFontSize", 18);
            bundle.putString("content", "请打开GPS开关，即可获得精准定位服务");
            bundle.putFloat("contentFontSize", 16);
            bundle.putString("buttonConfirmText", "知道了");
            gpsDialog.setArguments(bundle);
            gpsDialog.hideCancelButton();
        }
        // isAdded stops a second call from adding the same fragment twice, and
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        if (!gpsDialog.isAdded())
            activity.getSupportFragmentManager().beginTransaction().add(gpsDialog, "").commitAllowingStateLoss();
    }

    /**
     * 判断GPS是否开启
     */
    private static boolean isOPen(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
