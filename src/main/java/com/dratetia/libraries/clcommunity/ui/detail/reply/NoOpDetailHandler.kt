/*
 * Reply-event handler that ignores every event it receives.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply

import com.dratetia.libraries.clcommunity.ui.detail.event.ReplyEvent

object NoOpDetailHandler : (ReplyEvent) -> Unit {
    override fun invoke(event: ReplyEvent) {
    }
}
