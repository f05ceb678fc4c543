package com.dratetia.libraries.login.model;

/**
 * An answer whose data is of the type the call names.
 */
public class JsonResult<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
