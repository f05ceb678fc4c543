/*
 * Singleton InfoState case for the loading condition, holding no data.
 */
package com.dratetia.libraries.clinfo.model.info

object LoadingState : InfoState()
