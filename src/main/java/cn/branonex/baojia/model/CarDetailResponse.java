/*
 * Response whose payload nests a single CarInfo inside a CarDetailData holder.
 */
package cn.branonex.baojia.model;

public class CarDetailResponse extends BaseResponse {
    public static class CarDetailData {
        public CarInfo car;
    }

    public CarDetailData data;
}
