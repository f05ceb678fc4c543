/*
 * Singleton ForumSectionBase case that adds no properties and passes no data.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionEmpty : ForumSectionBase()
