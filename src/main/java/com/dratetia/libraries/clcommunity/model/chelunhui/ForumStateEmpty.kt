/*
 * Single shared ForumSectionBase instance, created with a null argument.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumStateEmpty : ForumSectionBase(null)
