/*
 * Response for hot search content: a list of hot car items with image url, key and url, an array
 * of search key strings and a place_holder string.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class HotSearchResponse extends BaseResponse {
    public static class HotSearchData {
        public static class HotCarItem {
            public String image_url;
            public String key;
            public String url;
        }

        public List<HotCarItem> hot_cars;
        public String[] hot_search_keys;
        public String place_holder;
    }

    public HotSearchData data;
}
