/*
 * Singleton InfoState case for the empty condition, holding no data.
 */
package com.dratetia.libraries.clinfo.model.info

object EmptyState : InfoState()
