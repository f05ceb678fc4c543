/*
 * A callback that receives a BaseTopicSendFragment as its result.
 */
package com.branonex.libries.topic.listener;

import com.branonex.libries.topic.draft.BaseTopicSendFragment;

public interface ResultListener {
    void onResult(BaseTopicSendFragment result);
}
