/*
 * Response that carries the find-car filter groups as a list, plus timestamp and version as
 * strings, on top of the status fields inherited from BaseResponse.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 接口返回
 *
 */
public class FindCarResponse extends BaseResponse {

    private List<FilterGroup> data;
    /**
     * Held as text here, while GroupedCarResponse holds the same two values as ints.
     */
    private String timestamp;
    private String version;


    public List<FilterGroup> getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setData(List<FilterGroup> data) {
        this.data = data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
