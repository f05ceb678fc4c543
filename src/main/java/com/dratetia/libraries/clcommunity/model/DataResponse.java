package com.dratetia.libraries.clcommunity.model;

import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

/**
 * A community answer with its payload in "data".
 */
public class DataResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }
}
