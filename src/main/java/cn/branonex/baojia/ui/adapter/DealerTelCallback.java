/*
 * Finishes the phone lookup started by AskPriceClickListener. It dials the returned mobile number
 * when the response carries one, otherwise the dealer's stored phone. It then logs an event whose
 * label tells which number was used.
 */
package cn.branonex.baojia.ui.adapter;

import android.text.TextUtils;

import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.UserPhoneResponse;

class DealerTelCallback implements retrofit2.Callback<UserPhoneResponse> {
    final AskPriceClickListener clickListener;

    DealerTelCallback(AskPriceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(retrofit2.Call<UserPhoneResponse> call, retrofit2.Response<UserPhoneResponse> response) {
        UserPhoneResponse body = response.body();
        // An empty body, missing data or a blank number falls back to the stored phone, just as a
        // failed request does.
        if (body != null && body.data != null && !TextUtils.isEmpty(body.data.mobile)) {
            clickListener.adapter.dial(body.data.mobile);
            EventTracker.onEvent(clickListener.adapter.context, "604_xunjia", "新电话点击");
        } else {
            clickListener.adapter.dial(clickListener.dealer.getDealerTel());
            EventTracker.onEvent(clickListener.adapter.context, "604_xunjia", "电话点击");
        }
    }

    @Override
    public void onFailure(retrofit2.Call<UserPhoneResponse> call, Throwable t) {
        clickListener.adapter.dial(clickListener.dealer.getDealerTel());
        EventTracker.onEvent(clickListener.adapter.context, "604_xunjia", "电话点击");
    }
}
