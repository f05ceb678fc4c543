package com.dratetia.libraries.clcommunity.ui.item

/**
 * Item class under which a detail list draws a reply flagged bottom: the "more replies" row.
 */
class ReplyMoreModel
