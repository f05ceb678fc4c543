/*
 * Inflates layouts through three overloads, each filling in a default and calling the next; widens
 * a view's touch area through its parent; and measures a view's unconstrained height.
 */
package com.dratetia.support.clutils.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * inflate layout
     */
    @Deprecated
    public final static View inflate5(Context context, int id) {
        return inflate4(context, id, null);
    }

    /**
     * inflate layout
     */
    @Deprecated
    public final static View inflate4(Context context, int resId, ViewGroup root) {
        // Attaches only when a root is given; with a root, LayoutInflater returns the root, not
        // the new view.
        return inflate3(context, resId, root, root != null);
    }

    /**
     * inflate layout
     */
    @Deprecated
    public final static View inflate3(Context context, int resId, ViewGroup root,
                                      boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(resId, root, attachToRoot);
    }

    /**
     * use to maximize view scope
     */
    public static void expandClickArea(final View view, final int top, final int bottom, final
    int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {

            @Override
            public void run() {
                // Runs after the parent's pending layout, so the hit rect holds real bounds in
                // parent coordinates; a hit rect of 10,20,110,70 with 10 added on each side
                // becomes 0,10,120,80.
                Rect touchRect = new Rect();
                view.setEnabled(true);
                view.getHitRect(touchRect);

                touchRect.top -= top;
                touchRect.bottom += bottom;
                touchRect.left -= left;
                touchRect.right += right;

                // A parent holds one delegate, so a second call for another child of the same
                // parent replaces this one.
                TouchDelegate delegate = new TouchDelegate(touchRect, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(delegate);
                }
            }
        });
    }

    /**
     * measureWrapContent
     */
    public static int measureHeight(View view) {
        // With both specs UNSPECIFIED, the view reports the height it wants with no limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }


}
