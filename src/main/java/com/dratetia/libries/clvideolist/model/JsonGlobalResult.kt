/*
 * Adds a nullable payload of type T to the base result's code and message fields.
 */
package com.dratetia.libries.clvideolist.model

class JsonGlobalResult<T> : JsonBaseResult() {
    var data: T? = null
}
