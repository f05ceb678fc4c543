/*
 * Home page response: data bundles condition tags, two ActivityEntry lists, a link block, brand
 * tags and one short tip, all as public fields.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class HomePageResponse extends BaseResponse {

    public HomePageData data;
    public int timestamp;
    public int version;

    public static class HomePageData {
        public List<ParamItem> conditionTag;
        public List<ActivityEntry> activity;
        /**
         * Same element type as activity, but kept as a separate list.
         */
        public List<ActivityEntry> boxList;
        public LinkList linklist;
        public List<MasterBrand> brandTag;
        public ShortTip shorttips;
    }

    /**
     * Header and styling fields for a block of text links, with the links themselves held in data.
     */
    public static class LinkList {
        public String id;
        public String type;
        public String top_title;
        public String more;
        public String sub_title;
        /**
         * Held as a string, not a number.
         */
        public String column_count;
        public List<TextLink> data;
        public String sub_title_color;
        public String tag_color;
    }


}
