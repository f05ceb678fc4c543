/*
 * Gson reads this response through InfoStickTypeAdapter, named by @JsonAdapter, instead of by
 * reflection.
 */
package com.dratetia.libraries.clinfo.model.info

import com.dratetia.libraries.clinfo.model.base.ApiResponse
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(InfoStickTypeAdapter::class)
class InfoStickListModel : ApiResponse<List<InfoStickWrapperModel>>()
