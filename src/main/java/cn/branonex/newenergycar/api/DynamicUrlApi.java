/*
 * Posts a body the caller builds to a URL chosen at call time, and returns the response body as a
 * String.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

@HOST(
        releaseUrl = "http://dynamic"
)
public interface DynamicUrlApi {

    @Headers("needSystemParam: 1")
    @POST
    retrofit2.Call<String> postDynamic(
            @Url String dynamicUrl,
            @Body RequestBody requestBody
    );
}
