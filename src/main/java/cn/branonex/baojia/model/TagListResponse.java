/*
 * Response whose payload is a list of SerialTag entries.
 */
package cn.branonex.baojia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TagListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private ArrayList<SerialTag> data;

    public ArrayList<SerialTag> getData() {
        return this.data;
    }

    public void setData(ArrayList<SerialTag> data) {
        this.data = data;
    }
}
