/*
 * Lets a caller replace a displayed title with new text.
 */
package com.dratetia.libraries.clui.toolbar

interface TitleSettable {
    fun setTitle(value: CharSequence)
}
