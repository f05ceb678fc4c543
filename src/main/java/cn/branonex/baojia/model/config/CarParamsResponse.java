/*
 * Response model whose data holds CarParamsWrapper entries, each a CarInfo with its own parameter
 * list, next to integer timestamp and version values. It adds only plain getters and setters to
 * BaseResponse.
 */
package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

public class CarParamsResponse extends BaseResponse {

    private List<CarParamsWrapper> data;
    private int timestamp;
    private int version;

    public List<CarParamsWrapper> getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setData(List<CarParamsWrapper> data) {
        this.data = data;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
