/*
 * Fixes the map callback's value type so each delivered value is a KsRewardVideoAd.
 */
package com.dratetia.support.ad.ks.data.callback

import com.kwad.sdk.api.KsRewardVideoAd

interface RewardVideoCallback : MapCallback<KsRewardVideoAd> {
}
