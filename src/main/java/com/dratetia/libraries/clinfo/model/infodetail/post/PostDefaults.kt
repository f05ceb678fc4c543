/*
 * A singleton object that declares no members.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

object PostDefaults {
}
