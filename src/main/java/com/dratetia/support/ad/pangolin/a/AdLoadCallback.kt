/*
 * Callback that receives loaded ads as a map from string keys to nullable ad objects.
 */
package com.dratetia.support.ad.pangolin.a

interface AdLoadCallback<out T> {

    fun onAdLoaded(ads: Map<String, @UnsafeVariance T?>)

}
