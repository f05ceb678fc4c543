/*
 * Describes a titled group of platform apps. Each app carries a link, tags, rates, amounts and a
 * logo, plus a footer and a list of footer apps. Nearly every value, flags included, is kept as a
 * String.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class PlatformGroup {
    public String seq;
    public String title;
    public String desc;
    public List<PlatformApp> platforms;
    /**
     * Starts true, so a new group is folded until the flag is changed.
     */
    public boolean isFold = true;

    public static class PlatformApp {
        public String link;
        public String tip;
        public String[] tags;
        public String status;
        public String style;
        public String mark;
        public String type;
        /**
         * isoffline, isrecommend, ishot, islogin and is_api are Strings rather than booleans, so
         * checks on them must compare text.
         */
        public String isoffline;

        public String isrecommend;
        public String id;
        public String ishot;
        public String app;
        public String name;
        public String loanrate;
        public String loanamount;
        public String refund_url;
        public String islogin;

        public String logo;
        public String credit_amount;
        public String residue_amount;
        public String is_api;

        public String deny;

        public PlatformFooter footer;
        public List<PlatformFooterApp> footer_app;
    }

    public static class PlatformFooter {
        public String content;
        public String title;
        public String color;
    }


    public static class PlatformFooterApp {
        public String content;
        public String title;
        public String title_color;
        public String content_color;
    }
}
