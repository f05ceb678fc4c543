/*
 * Holds a nullable, mutable list of HostForum entries plus an optional position string.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

data class CircleForumSeriesModel (
        var forum: MutableList<HostForum>? = null,
        var pos: String?=null)
