/*
 * Parses the success model's JSON, reads its topic object's tid and fid, and passes them to the
 * callback's onTopicCreated.
 */
package com.branonex.libries.send.courier;

import android.content.Context;

import com.branonex.libries.send.model.callback.SuccessModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 回帖/发帖成功后的回调处理工具。
 */
public final class PublishSuccessHandler {

    /**
     * 从发布结果中取出 tid / fid 并通过 PublishCallback 通知宿主。
     */
    public static void handlePublishSuccess(PublishCallback callback, Context context, SuccessModel object) {
        // Expects a JSON object with a topic object carrying tid and fid; a malformed string or
        // missing member throws to the caller.
        JsonObject topic = JsonParser.parseString(object.getObject()).getAsJsonObject().getAsJsonObject("topic");
        String fid = topic.get("fid").getAsString();
        callback.onTopicCreated(context, topic.get("tid").getAsString(), fid);
    }
}
