/*
 * Fetches one page of the news list through CommunityApi and exposes it as LiveData that is filled
 * asynchronously once the Retrofit call completes.
 */
package com.dratetia.libraries.clinfo.result.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dratetia.libraries.clinfo.api.CommunityApi
import com.dratetia.libraries.clinfo.model.base.ApiResponse
import com.dratetia.libraries.clinfo.model.base.PagedTopicList
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem
import com.dratetia.libraries.clinfo.result.Repository
import com.dratetia.libraries.clinfo.utils.ViewUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InfoRepository : Repository() {

    fun loadList(cateId: String, pos: String?, limit: Int, from: String?, reportPosition: String?):
            LiveData<ApiResponse<PagedTopicList<InfoFeedItem>>> {
        val data = MutableLiveData<ApiResponse<PagedTopicList<InfoFeedItem>>>()

        ViewUtils.createService(CommunityApi::class.java)
            .getNewsList(pos, cateId, limit, from, reportPosition)
            .enqueue(object : Callback<ApiResponse<PagedTopicList<InfoFeedItem>>> {
                // A network or conversion failure posts null, so observers must treat null as the
                // error case.
                override fun onFailure(call: Call<ApiResponse<PagedTopicList<InfoFeedItem>>>, t: Throwable) {
                    data.value = null
                }

                override fun onResponse(
                    call: Call<ApiResponse<PagedTopicList<InfoFeedItem>>>,
                    response: Response<ApiResponse<PagedTopicList<InfoFeedItem>>>
                ) {
                    // Retrofit's body() is null for non-2xx responses, so an HTTP error also
                    // reaches observers as null.
                    data.value = response.body()
                }
            })

        // Returned before the call finishes; the value stays unset until one of the callbacks
        // fires.
        return data
    }

}
