/*
 * Callback contract for one draft operation: a start signal, a failure, a loaded draft, and a
 * non-null typed result.
 */
package com.branonex.libries.send.service.draft;

import androidx.annotation.NonNull;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.callback.FailModel;

public interface DraftCallback<T> {

    void onStart();

    void onFail(FailModel message);

    void onDraftLoaded(ForumDraftModel model);

    void onSuccess(@NonNull T result);

}
