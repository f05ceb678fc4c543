package com.dratetia.libraries.clcommunity.model.response;

/**
 * A community answer that carries a payload in "data".
 */
public class ApiResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }
}
