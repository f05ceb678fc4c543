package com.dratetia.libraries.clcommunity.ui.detail.event

import com.dratetia.libraries.clcommunity.model.dratetia.ReplyModel2

/**
 * A reply the detail screen posted, as the server returned it.
 */
class ReplyEvent(val reply: ReplyModel2?)
