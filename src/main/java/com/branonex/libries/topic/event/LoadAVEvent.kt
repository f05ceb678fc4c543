/*
 * An immutable data class pairing an integer code with a message; equality compares both values.
 */
package com.branonex.libries.topic.event

data class LoadAVEvent(val code: Int, val msg: String)
