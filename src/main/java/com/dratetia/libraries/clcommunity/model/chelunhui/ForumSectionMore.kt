/*
 * Singleton ForumSectionBase case that declares no members of its own.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionMore : ForumSectionBase()
