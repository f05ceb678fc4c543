/*
 * Sealed base type with no members, so its set of subclasses is fixed at compile time.
 */
package com.dratetia.libraries.clinfo.model.info

sealed class InfoBase
