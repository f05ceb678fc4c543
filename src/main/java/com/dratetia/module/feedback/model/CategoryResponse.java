package com.dratetia.module.feedback.model;

import java.util.List;

/**
 * Answer of feedBack/getCategories: the top level of the category tree.
 */
public class CategoryResponse<T> extends BaseFeedbackResponse {
    private Data<T> data;

    public List<T> getList() {
        return data == null ? null : data.list;
    }

    private static class Data<T> {
        List<T> list;
    }
}
