/*
 * Response whose data is a plain list of AvatarItem, on top of the BaseResponse fields.
 */
package cn.branonex.newenergycar.model.dratetia;

import cn.branonex.newenergycar.model.BaseResponse;

import java.util.List;

public class ListResponse extends BaseResponse {

    private List<AvatarItem> data;

    public List<AvatarItem> getData() {
        return data;
    }

    public void setData(List<AvatarItem> data) {
        this.data = data;
    }
}
