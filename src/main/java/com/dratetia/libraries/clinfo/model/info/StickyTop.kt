/*
 * Stateless InfoState object; all uses point to the same instance.
 */
package com.dratetia.libraries.clinfo.model.info

object StickyTop : InfoState()
