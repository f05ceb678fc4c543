/*
 * Fetches one page of community topics for a user, typed as MainTopicModel.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.support.cldata.HOST;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.TopicPage;

import retrofit2.http.GET;
import retrofit2.http.Query;

@HOST(
        dynamicHostKey = "dratetia_https",
        preUrl = "https://community-pre.app.example/",
        releaseUrl = "https://community.app.example/",
        testUrl = "https://community-test.app.example/",
        signMethod = 1
)
public interface TopicApi {

    /**
     * pos goes out as a query value. The TopicPage that comes back carries its own pos string
     * beside the topic list.
     */
    @GET("user/topicNew")
    retrofit2.Call<DataResponse<TopicPage<MainTopicModel>>> getTopics(@Query("uid") String uid, @Query("pos") String pos);
}
