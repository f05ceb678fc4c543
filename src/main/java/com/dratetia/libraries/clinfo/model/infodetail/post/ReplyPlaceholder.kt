/*
 * An empty class with no state, so instances differ only by identity.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

class ReplyPlaceholder
