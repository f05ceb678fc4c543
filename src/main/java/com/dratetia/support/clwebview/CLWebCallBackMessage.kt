package com.dratetia.support.clwebview

import org.json.JSONObject

/**
 * The answer native code sends back to a page's JS callback: a status (1 success unless set), an
 * optional message and data fields. It reaches the page through [CLWebView.sendCallBackMessage],
 * which calls the page function named [callBackName] with [toJson]; without a name nothing is sent.
 */
class CLWebCallBackMessage private constructor(val callBackName: String?) {

    var status: Int = 1
    var message: String? = null
    val data: MutableMap<String, Any?> = LinkedHashMap()

    /** Adds one field of the answer's data. */
    fun put(key: String, value: Any?) {
        data[key] = value
    }

    fun toJson(): String {
        val json = JSONObject()
        json.put("status", status)
        if (message != null) {
            json.put("message", message)
        }
        val d = JSONObject()
        for ((k, v) in data) {
            d.put(k, v ?: JSONObject.NULL)
        }
        json.put("data", d)
        return json.toString()
    }

    companion object {
        @JvmStatic
        fun create(callBackName: String?): CLWebCallBackMessage = CLWebCallBackMessage(callBackName)
    }
}
