/*
 * Fetches topic feed pages of ten items from CommunityApi through Retrofit's asynchronous enqueue
 * and reports each result to a Callback from this module. loadTopic always requests with a null
 * position and applies stricter checks. Both methods store the pos value the server returns in
 * position, which loadPosition sends with its next request to continue from there. Until a
 * response stores a position, loadPosition sends null, just as loadTopic does.
 */
package com.dratetia.libraries.clinfo.ui.info.topic;

import com.dratetia.libraries.clinfo.api.CommunityApi;
import com.dratetia.libraries.clinfo.base.Callback;
import com.dratetia.libraries.clinfo.model.base.PagedTopicList;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 根据position加载话题
 */
public class TopicLoader {
    private final String topicId;
    private final String forumId;
    private final String sign;
    private final CommunityApi dataSource;
    /**
     * Paging cursor shared by both loads: it is written from the response's pos and read by
     * loadPosition. Because it is public, callers can also set or clear it directly.
     */
    public String position;
    private String source;

    public TopicLoader(String topicId, String forumId, String sign) {
        this.topicId = topicId;
        this.forumId = forumId;
        this.sign = sign;
        dataSource = ApiFactory.create(CommunityApi.class);
    }

    /**
     * Only a missing body or missing data counts as an error here; the response code and the topic
     * list are not checked. The callback runs before position is updated, so code inside onSuccess
     * still sees the cursor that was used for this request.
     */
    public void loadPosition(final Callback<ApiResponse<PagedTopicList<InfoFeedItem>>> callback) {
        dataSource.getNewsListByTag(position, topicId, 10, forumId, sign, source).enqueue(new retrofit2.Callback<ApiResponse<PagedTopicList<InfoFeedItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<PagedTopicList<InfoFeedItem>>> call, Response<ApiResponse<PagedTopicList<InfoFeedItem>>> response) {
                ApiResponse<PagedTopicList<InfoFeedItem>> body = response.body();
                if (body == null || body.data == null) {
                    callback.onError(new NullPointerException());
                } else {
                    callback.onSuccess(response.body());
                    if (body.data != null && body.data.getPos() != null) {
                        position = body.data.getPos();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PagedTopicList<InfoFeedItem>>> call, Throwable t) {
                // Network and conversion failures from Retrofit are passed to the callback
                // unchanged.
                callback.onError(t);
            }
        });
    }

    /**
     * Reports an error, as a NullPointerException, for a missing body or data, a code other than
     * 1, or a null or empty topic list. Afterwards the cursor is updated whenever pos is present,
     * even if the callback received an error, so a later loadPosition continues from it.
     */
    public void loadTopic(final Callback<ApiResponse<PagedTopicList<InfoFeedItem>>> callback) {
        dataSource.getNewsListByTag(null, topicId, 10, forumId, sign, source).enqueue(new retrofit2.Callback<ApiResponse<PagedTopicList<InfoFeedItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<PagedTopicList<InfoFeedItem>>> call, Response<ApiResponse<PagedTopicList<InfoFeedItem>>> response) {
                ApiResponse<PagedTopicList<InfoFeedItem>> body = response.body();
                if (body == null || body.data == null || body.code != 1 || body.data.getTopic() == null || body.data.getTopic().isEmpty()) {
                    callback.onError(new NullPointerException());
                } else {
                    callback.onSuccess(body);
                }
                if (body != null && body.data != null && body.data.getPos() != null) {
                    position = body.getData().getPos();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PagedTopicList<InfoFeedItem>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
