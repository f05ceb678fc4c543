/*
 * A response holding a paged result of items typed Any, which Gson reads through LiveTypeAdapter
 * instead of mapping fields by reflection.
 */
package cn.branonex.newenergycar.model.live

import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.PagedResult
import cn.branonex.newenergycar.model.intercept.LiveTypeAdapter
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(LiveTypeAdapter::class)
class LiveVoteListModel : DataResponse<PagedResult<Any>>() {
}
