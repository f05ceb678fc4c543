package com.dratetia.libraries.clcommunity.ui.item.related

/**
 * A row of a topic detail list that links related content.
 */
class RelatedItemModel
