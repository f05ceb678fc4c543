package com.dratetia.support.ad.network

import com.dratetia.support.cldata.ApiFactory
import com.google.gson.Gson

/**
 * The ad server's service and the Gson its answers are read with.
 */
object AdJson {

    private val gson by lazy { Gson() }

    /** the ad server ([AdApi]) on the host ApiFactory picks for it (ApiFactory keeps the one instance) */
    val service: AdApi
        get() = ApiFactory.create(AdApi::class.java)

    fun gson(): Gson = gson
}
