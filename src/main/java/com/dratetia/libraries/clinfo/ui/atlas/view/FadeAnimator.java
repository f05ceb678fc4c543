/*
 * Toggles a view between shown and hidden with an alpha fade that lasts the system double-tap
 * timeout.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class FadeAnimator {

    public static void toggleFade(final View view) {
        // Any visibility other than VISIBLE, GONE included, counts as hidden, so the view fades
        // in.
        final boolean isShowing = view.getVisibility() == View.VISIBLE;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha",
                isShowing ? 1f : 0f,
                isShowing ? 0f : 1f);
        animator.setDuration(ViewConfiguration.getDoubleTapTimeout());
        if (isShowing) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Setting INVISIBLE after the fade-out keeps the view's layout space, so
                    // surrounding views do not shift.
                    view.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // The view is made visible before the fade-in starts; otherwise the change from 0 to 1
            // alpha would not be seen.
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
    }

}
