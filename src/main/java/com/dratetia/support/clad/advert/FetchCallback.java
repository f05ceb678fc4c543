/*
 * Receives AdFetchTask's zone string and whether any ad was cached.
 */
package com.dratetia.support.clad.advert;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface FetchCallback {
	void onResult(String zoneIds, boolean hasCache);
}
