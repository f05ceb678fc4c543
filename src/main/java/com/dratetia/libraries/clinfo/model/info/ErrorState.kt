/*
 * Singleton InfoState case for the error condition, holding no data.
 */
package com.dratetia.libraries.clinfo.model.info

object ErrorState : InfoState()
