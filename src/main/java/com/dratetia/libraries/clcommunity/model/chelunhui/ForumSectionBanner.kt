/*
 * Singleton ForumSectionBase case with no state, built with the default null data.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionBanner : ForumSectionBase()
