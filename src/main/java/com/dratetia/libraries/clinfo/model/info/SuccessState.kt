/*
 * Singleton InfoState case for the success condition, holding no data.
 */
package com.dratetia.libraries.clinfo.model.info

object SuccessState : InfoState()
