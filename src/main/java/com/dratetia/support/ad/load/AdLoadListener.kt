/*
 * Outcome callbacks for an ad load, all marked for the main thread. AdLoadTask posts exactly one
 * of them per run.
 */
package com.dratetia.support.ad.load

import androidx.annotation.MainThread
import com.dratetia.support.ad.data.AdData

interface AdLoadListener {

  @MainThread
  fun onAdsLoaded(ads: List<AdData>)

  @MainThread
  fun onAdsFailed(ids: Array<out String>, message: String?, throwable: Throwable?)

  @MainThread
  fun onAdsEmpty()

}
