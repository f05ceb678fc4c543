/*
 * Stateless singleton subtype of ForumSectionBase, passing no constructor data.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

object ForumSectionTitle : ForumSectionBase()
