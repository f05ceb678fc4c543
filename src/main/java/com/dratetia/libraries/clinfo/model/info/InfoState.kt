/*
 * Sealed base of singleton states such as loading, success, empty, error and retry.
 */
package com.dratetia.libraries.clinfo.model.info

sealed class InfoState
