/*
 * Response model whose data is a list of ConfigItem entries, each possibly carrying nested params,
 * next to integer timestamp and version values. It adds only plain getters and setters to
 * BaseResponse.
 */
package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

public class ConfigItemsResponse extends BaseResponse
{

    private List<ConfigItem> data;
    private int timestamp;
    private int version;

    public List<ConfigItem> getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setData(List<ConfigItem> data) {
        this.data = data;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
