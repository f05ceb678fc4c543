/*
 * A filter option whose identifier is a reply id.
 */
package com.dratetia.libraries.clcommunity.ui.reply

import com.dratetia.libraries.clcommunity.ui.filter.FilterOption

class ReplyIdItem(id: String) : FilterOption(id)
