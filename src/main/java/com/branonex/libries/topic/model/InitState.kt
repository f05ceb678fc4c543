/*
 * A process-wide singleton with one mutable flag, false until code sets it.
 */
package com.branonex.libries.topic.model

object InitState {

    var isInit = false
}
