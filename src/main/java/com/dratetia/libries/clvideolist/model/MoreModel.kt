/*
 * Holds an optional id and a url that can still be changed after construction.
 */
package com.dratetia.libries.clvideolist.model

data class MoreModel(val id: String? = null, var url: String? = null)
