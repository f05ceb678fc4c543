/*
 * Bundles tid with a ViewState into one immutable, value-compared object.
 */
package com.dratetia.libraries.clcommunity.ui.detail.action2

import com.dratetia.libraries.clcommunity.extra.result.ViewState

data class TopicAction(val tid: String, val networkState: ViewState)
