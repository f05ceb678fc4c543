/*
 * Generic holder for one optional extra value of type T, null until assigned.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

open class ExtraContainer<T> {
    var extra: T? = null
}
