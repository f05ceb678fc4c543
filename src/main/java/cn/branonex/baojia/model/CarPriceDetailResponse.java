/*
 * Response for one car's price detail: data groups the car details, two dealer lists, display
 * config, a check block, loan texts and a logo, all as public fields with no methods.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarPriceDetailResponse extends BaseResponse {
    public CarPriceDetailData data;

    public static class CarPriceDetailData {
        public CarInfo details;
        public List<YiCheDealerList> list;
        /**
         * Same element type as list, but kept as a separate list.
         */
        public List<YiCheDealerList> nearbys;
        public DealerConfig config;
        public CheckInfo checkInfo;
        public LoanInfo loanInfo;
        public String from_logo;
    }

    public static class CheckInfo {
        public String channel_id;
        public String channel_picture;
        /**
         * Payment amounts are held as strings, not numbers.
         */
        public String down_payment;
        public String month_payment;
        public String is_check;
    }

    public static class LoanInfo {
        public String title;
        public String subTitle;
        public String subTitle2;
    }

    public static class DealerConfig {
        public PlatformFlags dealer;
        /**
         * An int switch, not a boolean, which reads 0 when absent.
         */
        public int show400;
    }

    public static class PlatformFlags {
        public int android;
        public int ios;
    }
}
