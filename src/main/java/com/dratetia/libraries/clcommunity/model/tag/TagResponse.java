package com.dratetia.libraries.clcommunity.model.tag;

import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

import java.util.List;

/**
 * The question tags the server knows, with the time (seconds) its list last changed.
 */
public class TagResponse extends BaseResponse {
    public TagResponseData data;

    public static class TagResponseData {
        public List<TagItem> list;
        public long server_updatetime;

        public static class TagItem {
            public String id;
            public String name;
        }
    }
}
