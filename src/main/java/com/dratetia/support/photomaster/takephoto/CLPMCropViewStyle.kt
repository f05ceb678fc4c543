/*
 * Source-only marker annotation; the compiler drops it, so it is absent at runtime.
 */
package com.dratetia.support.photomaster.takephoto

@Retention(AnnotationRetention.SOURCE)
annotation class CLPMCropViewStyle
