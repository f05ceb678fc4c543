/*
 * Result callback: onSuccess receives the value and onError receives the failure.
 */
package com.dratetia.libraries.clinfo.base;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Callback<T> {

    void onSuccess(T result);

    void onError(Throwable th);

}
