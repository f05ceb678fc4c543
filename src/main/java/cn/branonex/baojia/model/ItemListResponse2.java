/*
 * Response whose data is a plain list of SerialTag entries, behind a getter and setter.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class ItemListResponse2 extends BaseResponse {

    private List<SerialTag> data;

    public List<SerialTag> getData() {
        return data;
    }

    public void setData(List<SerialTag> data) {
        this.data = data;
    }
}
