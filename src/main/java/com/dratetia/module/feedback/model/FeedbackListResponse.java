package com.dratetia.module.feedback.model;

import java.util.List;

/**
 * Answer of feedBack/getList: one page of the user's feedback and the replies to it.
 */
public class FeedbackListResponse extends BaseFeedbackResponse {
    private Data data;

    public List<FeedbackRecordModel> getList() {
        return data == null ? null : data.list;
    }

    public boolean hasMore() {
        return data != null && data.hasMore;
    }

    private static class Data {
        List<FeedbackRecordModel> list;
        int total;
        boolean hasMore;
    }
}
