/*
 * Records whether the request identified by id succeeded; the flag starts false.
 */
package com.dratetia.libraries.clinfo.model;

/**
 * 请求状态模型
 */
public class RequestState {
    public String id;
    public boolean isReqSuccessful; // 是否请求成功
    public RequestState(String id) {
        this.id = id;
    }
}
