/*
 * One shared ForumSectionBase object, likewise constructed with null.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumStateRetry : ForumSectionBase(null)
