/*
 * A bindable display that carries a visible flag, which is true by default.
 */
package com.dratetia.support.ad.view.display

abstract class AdVisibilityDisplay : AdBindableDisplay() {

    var visible = true

}
