// Stand-in for UnionPay's payment plugin API (com.unionpay), which no registry serves. As on a
// phone without the UnionPay plugin, startPay() answers PLUGIN_NOT_FOUND and no phone-maker pay
// (Samsung/Huawei/Mi Pay ...) is there. Only a test's own call to setPluginInstalled(true) makes
// startPay() open the plugin screen for a result (request code 10), whose answer ("pay_result":
// success / fail / cancel) the test then gives.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int REQUEST_CODE = 10;
    public static final String PLUGIN_ACTION = "com.unionpay.uppay.PayActivity";

    private static boolean pluginInstalled;
    private static String lastTradeNumber;

    /** For tests: whether the plugin is there. */
    public static void setPluginInstalled(boolean installed) {
        pluginInstalled = installed;
    }

    public static String getLastTradeNumber() {
        return lastTradeNumber;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        lastTradeNumber = orderInfo;
        if (!pluginInstalled) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(PLUGIN_ACTION);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }

    public static int startSEPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        return startPay(activity, spId, sysProvider, orderInfo, mode);
    }

    public static void getSEPayInfo(Context context, UPQuerySEPayInfoCallback callback) {
        callback.onError("", "", "01", "no phone-maker pay on this phone");
    }
}
