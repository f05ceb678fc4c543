/*
 * States of an asynchronous load, carried by Resource and read by TopicListMapper.
 */
package com.dratetia.libries.clvideolist.helper

enum class LoadState {
    LOADING, SUCCESS, FAILED, IGNORE
}
