/*
 * Starts an asynchronous model lookup through a Retrofit call built by ApiFactory; a null or empty
 * model id returns at once, so the callback never fires.
 */
package cn.branonex.baojia.utils;

import android.text.TextUtils;

import com.dratetia.support.cldata.ApiFactory;

import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CarDataResponse;
import retrofit2.Callback;

public class BaojiaRequestHelper {
    public static void requestData(String modelId, Callback<CarDataResponse> callback) {
        if (TextUtils.isEmpty(modelId)) {
            return;
        }
        ApiFactory.create(BaojiaApi.class).getModelById(modelId).enqueue(callback);
    }
}
