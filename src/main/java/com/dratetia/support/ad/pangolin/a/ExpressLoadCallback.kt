/*
 * Load callback whose ad objects are TTNtExpressObject; callers look ads up by code id.
 */
package com.dratetia.support.ad.pangolin.a

import com.bykv.vk.openvk.TTNtExpressObject

interface ExpressLoadCallback : AdLoadCallback<TTNtExpressObject>
