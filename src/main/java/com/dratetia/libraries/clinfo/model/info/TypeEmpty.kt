/*
 * One shared InfoBase instance that carries no data of its own.
 */
package com.dratetia.libraries.clinfo.model.info

object TypeEmpty : InfoBase()
