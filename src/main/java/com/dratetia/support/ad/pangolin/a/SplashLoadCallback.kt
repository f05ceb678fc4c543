/*
 * Load callback narrowed to TTSphObject results; SplashAdView looks these up by code id.
 */
package com.dratetia.support.ad.pangolin.a

import com.bykv.vk.openvk.TTSphObject

interface SplashLoadCallback : AdLoadCallback<TTSphObject>
