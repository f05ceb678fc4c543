package com.dratetia.support.clutils.view;

import android.app.Activity;
import android.view.View;

/**
 * Looks views up in an activity's content or under a root view; find and findViewById do the
 * same, callers cast the answer.
 */
public class ViewFinder {

    private final Activity activity;
    private final View root;

    public ViewFinder(Activity activity) {
        this.activity = activity;
        this.root = null;
    }

    public ViewFinder(View root) {
        this.activity = null;
        this.root = root;
    }

    public View find(int id) {
        return root != null ? root.findViewById(id) : activity.findViewById(id);
    }

    public View findViewById(int id) {
        return find(id);
    }
}
