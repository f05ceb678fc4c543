// Stand-in for the GDT (com.qq.e) ad SDK: the native ad load listener.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
