/*
 * Adds a typed data payload to BaseResponse. @NonNull on getData is not checked here, so absent
 * data returns null.
 */
package cn.branonex.newenergycar.model;

import androidx.annotation.NonNull;

public class DataResponse<T> extends BaseResponse {

    public T data;

    @NonNull
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
