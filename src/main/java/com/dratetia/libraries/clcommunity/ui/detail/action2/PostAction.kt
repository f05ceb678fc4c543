/*
 * Bundles tid, pid and a ViewState into one immutable value.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action2

import com.dratetia.libraries.clcommunity.extra.result.ViewState

data class PostAction(val tid: String, val pid: String, val networkState: ViewState)
