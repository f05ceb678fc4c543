/*
 * Fetches discount information for one order and reports it through DiscountCallback.
 * requestDiscount sends c, v, platform and order_id as query parameters and enqueues the call.
 * When the parsed code is "1" it passes the whole PaymentResponse to onSuccess; otherwise
 * onFailure gets the server's message or a fixed network-error text.
 */
package com.dratetia.clpay.data.request;

import android.text.TextUtils;

import com.dratetia.clpay.api.PayApi;
import com.dratetia.clpay.data.PaymentResponse;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class DiscountRequest {

    /**
     * One of these methods is called for each request; discountCallback is used without a null
     * check, so it must be non-null.
     */
    public interface DiscountCallback {
        void onSuccess(PaymentResponse response);
        void onFailure(String message);
    }

    public void requestDiscount(String orderId, final DiscountCallback discountCallback) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("c", "order");
        parameters.put("v", "discount");
        parameters.put("platform", "app");
        parameters.put("order_id", orderId);

        Call<String> call = ApiFactory.create(PayApi.class).getDiscount(parameters);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String data = response.body();
                // A null body reports the same fixed message as a transport failure.
                if (data != null) {
                    PaymentResponse responseEntity = new PaymentResponse(data);
                    if (TextUtils.equals(responseEntity.code, "1")) {
                        discountCallback.onSuccess(responseEntity);
                    } else {
                        // The message is null when the reply has no message key.
                        discountCallback.onFailure(responseEntity.message);
                    }
                } else {
                    discountCallback.onFailure("网络异常");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                discountCallback.onFailure("网络异常");
            }
        });
    }
}
