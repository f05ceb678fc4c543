/*
 * One floor group: an optional count, a ground string, and an optional string list.
 */
package com.dratetia.libries.clvideolist.model

data class JsonPostFloors(val num: Int?, val ground: String, val list: List<String>?)
