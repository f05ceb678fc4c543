/*
 * Response whose data maps a string key to a list of CarAttributeItem, with an int timestamp and
 * version alongside.
 */
package cn.branonex.baojia.model;

import java.util.List;
import java.util.Map;

public class GroupedCarResponse extends BaseResponse {

    /**
     * Null until set, and looking up a missing key in the map returns null, not an empty list.
     */
    private Map<String, List<CarAttributeItem>> data;
    /**
     * An int, so it reads 0 when unset.
     */
    private int timestamp;
    private int version;


    public Map<String, List<CarAttributeItem>> getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setData(Map<String, List<CarAttributeItem>> data) {
        this.data = data;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }


}
