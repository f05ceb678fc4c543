/*
 * InfoBase singleton with no fields; compare it by identity or type.
 */
package com.dratetia.libraries.clinfo.model.info

object TypeDivider : InfoBase()
