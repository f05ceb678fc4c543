/*
 * One shared ForumSectionBase object, constructed by passing null to it.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumStateLoading : ForumSectionBase(null)
