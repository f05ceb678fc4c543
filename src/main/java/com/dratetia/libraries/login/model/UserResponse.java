package com.dratetia.libraries.login.model;

import java.util.Map;

/**
 * Answer of user/bind_phone: data is the bound account's login info (secure_level, phone, ...),
 * passed on to the host app as it came.
 */
public class UserResponse extends BaseResponse {
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
