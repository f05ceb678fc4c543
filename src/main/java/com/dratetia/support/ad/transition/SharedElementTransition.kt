package com.dratetia.support.ad.transition

import android.os.Build
import android.transition.ChangeBounds
import android.transition.TransitionSet
import androidx.annotation.RequiresApi

/**
 * The shared-element transition of a transparent ad: the image's frame moves to its place while
 * its underground image stays still on screen.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class SharedElementTransition : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
        addTransition(UndergroundImageTransition())
    }
}
