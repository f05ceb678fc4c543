/*
 * Response type that adds one SerialInfo payload plus an integer timestamp and version to the
 * fields inherited from BaseResponse.
 */
package cn.branonex.baojia.model;

public class CarDataResponse extends BaseResponse {
    private SerialInfo data;
    /**
     * Held as int, so values above 2^31-1 cannot be stored here.
     */
    private int timestamp;
    private int version;

    public SerialInfo getData() {
        return this.data;
    }


    public int getTimestamp() {
        return this.timestamp;
    }


    public int getVersion() {
        return this.version;
    }

    public void setData(SerialInfo data) {
        this.data = data;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
