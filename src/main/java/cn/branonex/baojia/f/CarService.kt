/*
 * Declares Retrofit GET endpoints for car configuration items, a series' info and list, and car
 * styles; each returns an unexecuted Call for the caller to run.
 */
package cn.branonex.baojia.f

import cn.branonex.baojia.model.CarDataResponse
import cn.branonex.baojia.model.config.CarParamsResponse
import cn.branonex.baojia.model.config.ConfigItemsResponse
import com.dratetia.support.cldata.HOST
import com.dratetia.support.cldata.cache.CacheStrategy
import retrofit2.Call
import java.util.concurrent.TimeUnit
import retrofit2.http.GET
import retrofit2.http.Query

@HOST(preUrl = "http://electrocarpre.dratetia.com", testUrl = "http://electrocar-test.dratetia.com/", releaseUrl = "https://electrocar.dratetia.com/", signMethod = 1)
interface CarService {
    @GET("Car/getParameterList")
    fun fetchParameterList(): Call<ConfigItemsResponse>

    /**
     * The only endpoint here with a cache annotation, kept valid for five hours.
     */
    @GET("Car/getInfoAndListById")
    @CacheStrategy(value = 2, validityTime = 5, timeUnit = TimeUnit.HOURS)
    fun fetchInfoAndList(
        @Query("series_id") series_id: String
    ): Call<CarDataResponse>

    /**
     * Retrofit drops null query arguments from the URL, so any of these filters may be left out.
     */
    @GET("Car/getStyleByIds")
    fun fetchStyles(@Query("CarIDs") ids: String?, @Query("SerialID") id: String?, @Query("city_code") city: String?): Call<CarParamsResponse>
}
