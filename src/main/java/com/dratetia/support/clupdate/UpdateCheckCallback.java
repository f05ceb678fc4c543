package com.dratetia.support.clupdate;

import android.content.Context;

/**
 * An {@link UpdateCallback} for screens that only show whether a newer build exists: every answer
 * goes to {@link #onUpdateChecked}.
 */
public abstract class UpdateCheckCallback implements UpdateCallback {

    public void onUpdateChecked(UpdateResponse result) {
    }

    @Override
    public void onNoUpdate(UpdateResponse result) {
    }

    @Override
    public void onUpdate(UpdateResponse result) {
    }

    @Override
    public void onResponse(Context ctx, UpdateResponse result) {
        onUpdateChecked(result);
    }
}
