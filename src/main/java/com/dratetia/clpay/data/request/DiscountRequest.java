package com.dratetia.clpay.data.request;

import android.text.TextUtils;

import com.dratetia.clpay.api.PayApi;
import com.dratetia.clpay.data.PaymentResponse;
import com.dratetia.support.cldata.ApiFactory;

import g.b;
import g.d_2;
import g.r;

import java.util.HashMap;

public class DiscountRequest {

    public interface DiscountCallback {
        void onSuccess(PaymentResponse response);
        void onFailure(String message);
    }

    /**
     * Only code "1" counts as success; any other code passes on the server message, which may be
     * null.
     */
    public void requestDiscount(String orderId, final DiscountCallback discountCallback) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("c", "order");
        parameters.put("v", "discount");
        parameters.put("platform", "app");
        parameters.put("order_id", orderId);

        b<String> call = ApiFactory.create(PayApi.class).getDiscount(parameters);
        call.a(new d_2<String>() {
            @Override
            public void a(b<String> call2, r<String> response) {
                String data = response.a();
                // A null body calls neither callback.
                if (data != null) {
                    PaymentResponse responseEntity = new PaymentResponse(data);
                    if (TextUtils.equals(responseEntity.code, "1")) {
                        discountCallback.onSuccess(responseEntity);
                    } else {
                        discountCallback.onFailure(responseEntity.message);
                    }
                }
            }

            @Override
            public void a(b<String> call2, Throwable t) {
                // Transport failures report a fixed message, not the server's.
                discountCallback.onFailure("网络异常");
            }
        });
    }
}
