/*
 * An immutable data class holding one fid string; equality and hashing use only it.
 */
package com.branonex.libries.topic.event

data class SyncNewTopicEvent(val fid: String)
