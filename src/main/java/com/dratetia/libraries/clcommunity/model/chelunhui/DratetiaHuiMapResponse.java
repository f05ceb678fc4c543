/*
 * A BaseResponse whose data maps each String key to a list of ForumCategory; a missing key gives
 * null, not an empty list.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class DratetiaHuiMapResponse extends BaseResponse {

    private HashMap<String, List<ForumCategory>> data;

    public HashMap<String, List<ForumCategory>> getData() {
        return data;
    }

    public void setData(HashMap<String, List<ForumCategory>> data) {
        this.data = data;
    }
}
