/*
 * Wraps one ForumModel as the data of a BaseResponse; data is public, so direct access and the
 * accessors read and write the same field.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

public class DratetiaHuiForumResponse extends BaseResponse {

    public ForumModel data;

    public ForumModel getData() {
        return data;
    }

    public void setData(ForumModel data) {
        this.data = data;
    }
}
