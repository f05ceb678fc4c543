/*
 * A stateless InfoBase singleton, so every reference is one instance.
 */
package com.dratetia.libraries.clinfo.model.info

object TypeBanner : InfoBase()
