/*
 * Packs an ad request's zone id, landing URL, request method and request URL into a string map,
 * then reports it as one analytics event.
 */
package cn.branonex.newenergycar.ad

import android.content.Context
import analytics.Analytics

class AdLogger {

    companion object {

        @JvmStatic
        fun logAdRequest(context: Context, zoneid:String, landUrl:String,method:String,requestUrl: String){
            val parms = HashMap<String, String>()
            parms["zone_id"] = zoneid
            parms["land_url"] = landUrl
            parms["request_method"] = method
            parms["request_url"] = requestUrl
            // Every call sends all four keys under the same event name.
            Analytics.onEventWithParams(context,"sys_ad_request_log",parms)
        }
    }
}
