package com.dratetia.support.ad.network

import com.google.gson.Gson
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The client the report pings and click lookups go through, and the Gson they read with.
 */
internal object HttpHolder {

    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    val gson: Gson by lazy { Gson() }
}
