/*
 * Singleton InfoBase subtype holding nothing; identity checks match it.
 */
package com.dratetia.libraries.clinfo.model.info

object TypeLoading : InfoBase()
