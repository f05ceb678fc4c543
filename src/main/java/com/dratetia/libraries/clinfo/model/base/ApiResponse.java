package com.dratetia.libraries.clinfo.model.base;

/**
 * A server answer whose payload sits under data; code 1 means success, msg says why not.
 */
public class ApiResponse<T> extends BaseResponse {
    public T data;

    public T getData() {
        return data;
    }
}
