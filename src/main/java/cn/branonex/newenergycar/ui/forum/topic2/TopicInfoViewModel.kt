/*
 * Holds a CommunityApi instance and a LiveData slot for topic detail responses, which callers
 * observe through topicInfo.
 */
package cn.branonex.newenergycar.ui.forum.topic2

import androidx.lifecycle.MutableLiveData

import cn.branonex.newenergycar.extra.state.Result

import com.dratetia.libraries.clcommunity.api.CommunityApi
import com.dratetia.libraries.clcommunity.model.topic.DetailResponse
import com.dratetia.support.cldata.ApiFactory

class TopicInfoViewModel : Result() {

    private val topicApi = ApiFactory.create(CommunityApi::class.java)

    /** Topic info data */
    val topicInfo = MutableLiveData<DetailResponse>()

}
