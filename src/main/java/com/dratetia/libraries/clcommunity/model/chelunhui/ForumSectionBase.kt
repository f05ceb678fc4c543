/*
 * Sealed base, so subtypes stay in this package and module and when checks can be exhaustive.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

sealed class ForumSectionBase(data: Any? = null)
