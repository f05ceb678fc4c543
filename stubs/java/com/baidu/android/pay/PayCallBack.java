// Stand-in for the Baidu wallet SDK's pay callback (com.baidu.android.pay), which no registry
// serves. States: 0 paid, 1 paying, 2 cancelled, 6 failed.
package com.baidu.android.pay;

public interface PayCallBack {
    default void onPayResult(int stateCode, String payDesc) {
    }

    default boolean isHideLoadingDialog() {
        return false;
    }
}
