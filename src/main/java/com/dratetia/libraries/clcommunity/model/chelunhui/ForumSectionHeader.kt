/*
 * Stateless singleton case in the sealed ForumSectionBase hierarchy, without fields.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionHeader : ForumSectionBase()
