/*
 * Describes one page section: a type_name, title, optional more string and a generic list of
 * items, plus the int fields recordP, recordL and viewpagerPos. String constants such as "banner",
 * "tool" and "topic_rank" are declared beside the fields for callers to match against. The class
 * reads none of these constants itself.
 */
package com.dratetia.libraries.clcommunity.model.homepage;

import com.dratetia.libraries.clcommunity.model.intercept.InterceptMainModelGsonTypeAdapter;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/**
 * Gson hands serialization and deserialization of this class to InterceptMainModelGsonTypeAdapter
 * instead of reflecting over the fields, so that adapter decides how JSON fills data's element
 * type T.
 */
@JsonAdapter(InterceptMainModelGsonTypeAdapter.class)
public class SectionModel<T> {

    public static final String INDEX_ASK = "index_ask";
    public static final String INDEX_CARLIST = "index_carList";

    public static final String TYPE_TOP_CARD = "top_card";
    public static final String TYPE_TOOL = "tool";
    public static final String TYPE_FORUM_RANK = "forum_rank";
    public static final String TYPE_USER_RANK = "user_rank";
    public static final String TYPE_IMAGE_TEXT = "image_text";
    public static final String TYPE_TOP_TOPIC = "topic_rank";
    public static final String TYPE_INDEX_ACTIVITY = "index_activity";
    public static final String TODAY_TOPIC = "today_topic"; //今日话题

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_ASK = "topic_ask";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_USER = "user";
    public static final String TYPE_TOPIC_FRIEND = "topic_friend";
    public static final String TYPE_SPECIAL = "topic_special";

    public String type_name;
    public String title;
    public List<T> data;
    public String more;

    public int recordP;
    public int recordL;

    public int viewpagerPos;

    /**
     * Sets only the four content fields and keeps the given list reference, so later changes to
     * that list show through this section. recordP, recordL and viewpagerPos start at 0 until they
     * are assigned through their public fields.
     */
    public SectionModel(String type_name, String title, String more, List<T> data) {
        this.type_name = type_name;
        this.title = title;
        this.data = data;
        this.more = more;
    }

}
