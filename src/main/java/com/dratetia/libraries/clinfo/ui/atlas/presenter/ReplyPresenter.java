/*
 * Holds a topic id and runs TopicRepository.loadTopic for it, which enqueues the unadmireTopic
 * request, then forwards the result to the caller's callback.
 */
package com.dratetia.libraries.clinfo.ui.atlas.presenter;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clinfo.base.Callback;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.ui.atlas.network.TopicRepository;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ReplyPresenter
{
    private String topicId;
    private final TopicRepository repository = TopicRepository.getInstance();

    /**
     * The id set here is used by the next loadReplies call and is not checked for null or empty.
     */
    public void setTopicId(String infoId)
    {
        this.topicId = infoId;
    }

    public void loadReplies(final Callback<BaseResponse> callback)
    {
        repository.loadTopic(topicId, new Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
