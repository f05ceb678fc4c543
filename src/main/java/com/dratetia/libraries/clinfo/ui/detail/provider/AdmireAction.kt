/*
 * Login callback that toggles admire on the listener's row when its model exists; a null model
 * does nothing.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

internal class AdmireAction(private val listener: ActionClickListener) : () -> Unit {
    override fun invoke() = runAdmire()

    fun runAdmire() {
        listener.action.model?.let {
            listener.provider.toggleAdmire(listener.holder, it, listener.provider.replyViewModel)
        }
    }
}
