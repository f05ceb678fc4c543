/*
 * Holds a car comparison report whose field names are snake_case. It nests a header, a driver
 * rating with per-aspect scores, a head-to-head section and a list of year versions.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarCompareReport {

    public String serial_id;

    public String brand;
    public String model;

    public ReportHeader header;

    public DriverComment driver_comment;
    public String profesional_comment;
    public PkSection pk;

    public List<CarInfo> year_version;

    /**
     * Pairs the subject car's info with a list of rival cars. Both carry a float win_rate plus
     * image_url, name and price strings.
     */
    public static class PkSection {
        public PkInfo info;
        public List<PkCompareItem> compare_list;

        public static class PkInfo {
            public String image_url;
            public String name;
            public String price;
            public float win_rate;
        }

        public static class PkCompareItem {
            public float win_rate;
            public String image_url;
            public String name;
            public String price;

        }
    }

    /**
     * A float score with rank and percent kept as strings. Also holds a list of aspects, each with
     * name, name_en and a float score.
     */
    public static class DriverComment {

        public float score;
        public String rank;
        public String percent;
        public List<Advantage> advantage;

        public static class Advantage {
            public String name;
            public String name_en;
            public float score;
        }
    }

    public static class ReportHeader {
        public String type;
        public String price;
        public String image_url;
        public String keep;
        public String country;
        public List<String> tag;
        public String guide_price;
        public int  image_count;
    }
}
