/*
 * Carries a forum's id and name as an immutable data class, so two instances with the same values
 * are equal.
 */
package com.dratetia.libraries.clcommunity.event

data class AddForumEvent(val id: String, val name: String)
