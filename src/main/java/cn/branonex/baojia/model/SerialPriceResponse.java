/*
 * Response with one series' name, picture, price, channel id and url, where price is stored as
 * text and read as an int.
 */
package cn.branonex.baojia.model;

public class SerialPriceResponse extends BaseResponse {

    public int version;
    public int timestamp;
    public SerialPriceInfo data;

    public static class SerialPriceInfo {
        public String name;
        public String picture;
        public String price;
        public String channelid;
        public String url;

        /**
         * Returns 0 when price is null or not a whole number; for example "12.5" fails to parse
         * and gives 0.
         */
        public int getPrice() {
            try {
                return Integer.parseInt(price);
            } catch (Exception e) {
                return 0;
            }
        }
    }

}
