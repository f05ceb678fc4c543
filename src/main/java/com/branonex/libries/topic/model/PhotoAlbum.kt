/*
 * A named, mutable photo list whose count is stored rather than computed from photos.
 */
package com.branonex.libries.topic.model

data class PhotoAlbum(var name: String,
                      var photos: MutableList<PhotoModel> = arrayListOf(),
                      var count: Int = 0)
