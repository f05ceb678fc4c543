/*
 * Stateless singleton subtype of the sealed ForumSectionBase, holding no fields.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionDivider : ForumSectionBase()
