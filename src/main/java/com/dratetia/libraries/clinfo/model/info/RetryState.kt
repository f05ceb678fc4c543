/*
 * Singleton InfoState case for the retry condition, holding no data.
 */
package com.dratetia.libraries.clinfo.model.info

object RetryState : InfoState()
