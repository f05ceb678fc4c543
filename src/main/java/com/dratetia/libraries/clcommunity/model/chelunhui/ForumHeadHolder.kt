/*
 * Mutable wrapper around a single ForumModel, which starts out null.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

import com.dratetia.libraries.clcommunity.model.ForumModel

class ForumHeadHolder {
    var forumHeadModel:ForumModel? = null
}
