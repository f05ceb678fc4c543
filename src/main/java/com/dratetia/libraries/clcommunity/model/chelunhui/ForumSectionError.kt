/*
 * Stateless ForumSectionBase singleton; equality is identity with its one instance.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionError : ForumSectionBase()
