/*
 * Single shared ForumSectionBase instance, also created with a null argument.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumStateError : ForumSectionBase(null)
