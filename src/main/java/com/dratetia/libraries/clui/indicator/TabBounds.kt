/*
 * Holds a tab's outer rectangle and its inner content rectangle, with the width and horizontal
 * centre derived from the outer edges.
 */
package com.dratetia.libraries.clui.indicator

class TabBounds {
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0

    // 内容区域
    var contentLeft: Int = 0
    var contentTop: Int = 0
    var contentBottom: Int = 0
    var contentRight: Int = 0

    val width: Int
        get() {
            return right - left
        }

    val centerX: Int
        get() {
            // Integer division rounds down: left 10 and right 25 give width 15 and centerX 17.
            return left + width / 2
        }
}
