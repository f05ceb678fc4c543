// Stand-in for UnionPay's phone-maker pay query callback (com.unionpay), which no registry serves.
package com.unionpay;

import android.os.Bundle;

public abstract class UPQuerySEPayInfoCallback {
    public abstract void onResult(String seName, String seType, int cardNumbers, Bundle reserved);

    public abstract void onError(String seName, String seType, String errorCode, String errorDesc);
}
