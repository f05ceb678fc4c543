/*
 * Wraps one ids string in an object, set through the constructor.
 */
package com.dratetia.libraries.clcommunity.model;

/**
 * 批量ID参数类型
 */
public class IdsParam {
    public IdsParam(String ids) {
        this.ids = ids;
    }

    public String ids;
}
