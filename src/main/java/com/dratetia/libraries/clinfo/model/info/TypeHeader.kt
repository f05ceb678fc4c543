/*
 * An InfoBase marker object with no state, shared by all users.
 */
package com.dratetia.libraries.clinfo.model.info

object TypeHeader : InfoBase()
