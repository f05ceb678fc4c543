/*
 * A list response: a string code, a numeric updated_at, and items that each carry type, link,
 * text, pic, code and start and end times.
 */
package com.dratetia.libraries.clinfo.model.info;

import java.util.List;

public class InfoListResponse {

    public String code;
    public long updated_at;
    public List<InfoListItem> list;

    public static class InfoListItem {
        public String type;
        public String link;
        public String text;
        public String updated_at;
        public String code;
        public String pic;
        public long start_time;
        public long end_time;
    }

}
