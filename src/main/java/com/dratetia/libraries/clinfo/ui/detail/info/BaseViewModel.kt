/*
 * Declares an empty abstract base type that ThreadViewModel extends.
 */
package com.dratetia.libraries.clinfo.ui.detail.info

abstract class BaseViewModel
