/*
 * Singleton ExtraContainer subclass that has Void as its type argument.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

object NoPostModel : ExtraContainer<Void>()
