/*
 * Singleton subtype of ForumSectionBase, relying on the base's default null data.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionFooter : ForumSectionBase()
