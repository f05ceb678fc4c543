package com.dratetia.support.clupdate;

import android.content.Context;

/**
 * Outcome of {@link UpdateChecker#checkUpdate}. onResponse comes first with every answer, then
 * onUpdate or onNoUpdate; a failed request calls none of them.
 */
public interface UpdateCallback {

    void onNoUpdate(UpdateResponse result);

    void onUpdate(UpdateResponse result);

    void onResponse(Context ctx, UpdateResponse result);
}
