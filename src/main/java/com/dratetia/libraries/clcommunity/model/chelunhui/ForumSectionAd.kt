/*
 * Stateless singleton case of ForumSectionBase; it passes no data upward.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionAd : ForumSectionBase()
