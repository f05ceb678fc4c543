/*
 * Response listing car series: data is a SerialListData holding counts, a Deploy string and a list
 * of SerialItem entries, each with a price, name, picture and series id. Version and timestamp are
 * ints on the response itself. Every field is private behind plain getters and setters, and all
 * counts and prices are strings.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SerialListResponse2 extends BaseResponse {

    /**
     * Ints here, so both read 0 when absent.
     */
    private int version;
    private int timestamp;

    private SerialListData data;

    public SerialListData getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setData(SerialListData data) {
        this.data = data;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * One series entry inside SerialListData's list.
     */
    public static class SerialItem {
        /**
         * Price kept as text, so no numeric conversion or rounding happens in this class.
         */
        private String DealerPrice;
        private String Name;
        private String Picture;
        private String SerialID;

        public String getDealerPrice() {
            return DealerPrice;
        }

        public String getName() {
            return Name;
        }

        public String getPicture() {
            return Picture;
        }

        public String getSerialID() {
            return SerialID;
        }

        public void setDealerPrice(String dealerPrice) {
            DealerPrice = dealerPrice;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setPicture(String picture) {
            Picture = picture;
        }

        public void setSerialID(String serialID) {
            SerialID = serialID;
        }
    }

    /**
     * Payload of the response, with its counts kept as strings.
     */
    public static class SerialListData {
        /**
         * Counts are strings, so they must be parsed before any arithmetic, e.g. "12" to 12.
         */
        private String CarCount;
        private String Deploy;
        /**
         * Null until setList, because it has no default empty list, unlike PageResult.
         */
        private List<SerialItem> List;
        private String SerialCount;

        public String getCarCount() {
            return CarCount;
        }

        public String getDeploy() {
            return Deploy;
        }

        public List<SerialItem> getList() {
            return List;
        }

        public String getSerialCount() {
            return SerialCount;
        }

        public void setCarCount(String carCount) {
            CarCount = carCount;
        }

        public void setDeploy(String deploy) {
            Deploy = deploy;
        }

        public void setList(List<SerialItem> list) {
            List = list;
        }

        public void setSerialCount(String serialCount) {
            SerialCount = serialCount;
        }
    }
}
