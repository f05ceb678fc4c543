/*
 * Response for the current car model: details, a single DealerCarInfo, and content holding a title
 * and a list of models.
 */
package cn.branonex.baojia.model;

import java.util.List;

/** 当前车型相关请求 */
public class ModelDetailResponse extends BaseResponse {
    public ModelDetailData data;
    public int timestamp;
    public int version;

    public static class ModelDetailData {
        public CarDepreciateModel details;
        /**
         * A single dealer object, not a list.
         */
        public DealerCarInfo dealers;
        public ModelContent content;
    }

    public static class ModelContent {
        public String Title;
        public List<YiCheCarModel> CarList;
    }
}
