/*
 * Builds the image pipeline config on an OkHttp client whose interceptors rewrite each image URL
 * twice, in order: first through the "webP" value mapping, then through ApiFactory.host.
 */
package cn.branonex.newenergycar.extra.imagepipeline

import android.content.Context
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.config.AnalyticsTracker
import com.dratetia.support.clutils.config.MappingParser
import com.dratetia.support.clutils.config.ValueMapper
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class ImagePipelineConfigs {

    companion object {

        @JvmStatic
        fun getImagePipelineConfig(context: Context): ImagePipelineConfig {
            // Application interceptors run in the order they are added, so ApiFactory.host sees
            // the URL already swapped by WebpUrlInterceptor.
            val client = OkHttpClient.Builder()
                    .addInterceptor(WebpUrlInterceptor())
                    .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(ApiFactory.host(chain.request().url().toString())).build()) }
                    .build()
            return OkHttpImagePipelineConfigFactory.newBuilder(context, client).build()
        }

    }

    class WebpUrlInterceptor : Interceptor {

        /**
         * Fetched once, when the interceptor is constructed.
         */
        private val webpMappings: ValueMapper<String, String> = AnalyticsTracker.getInstance()
                .getMapper("webP", MappingParser())

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val key = chain.request().url().toString()
            val value = webpMappings.map(key)
            // Rewrites only when the mapping returns a different URL; a null or identical value
            // leaves the request unchanged. HttpUrl.get throws IllegalArgumentException for a
            // malformed mapped value.
            if (value != null && key != value) {
                return chain.proceed(request.newBuilder().url(HttpUrl.get(value)).build())
            }
            return chain.proceed(request)
        }

    }

}
