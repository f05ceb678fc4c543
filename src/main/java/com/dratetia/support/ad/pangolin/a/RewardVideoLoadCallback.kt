/*
 * Load callback narrowed to TTRdVideoObject results, delivered as a map keyed by string.
 */
package com.dratetia.support.ad.pangolin.a

import com.bykv.vk.openvk.TTRdVideoObject

interface RewardVideoLoadCallback : AdLoadCallback<TTRdVideoObject>
