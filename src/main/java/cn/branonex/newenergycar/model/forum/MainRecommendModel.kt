/*
 * A generic type and payload pair that Gson reads and writes through
 * InterceptRecommendModelGsonTypeAdapter.
 */
package cn.branonex.newenergycar.model.forum

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(InterceptRecommendModelGsonTypeAdapter::class)
data class MainRecommendModel<T>(val type: Int = 0,
                                 val data: T)
