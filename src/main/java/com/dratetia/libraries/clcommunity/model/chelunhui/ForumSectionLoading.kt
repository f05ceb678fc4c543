/*
 * ForumSectionBase singleton with no state; every reference shares one instance.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionLoading : ForumSectionBase()
