/*
 * Holds a feature's forum name, pic, topic count, view count and a Pubish value.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import com.branonex.libries.topic.model.Pubish;
import com.google.gson.annotations.SerializedName;

public class FeatureForumInfo {

    public String  name;
    public String  pic;
    /**
     * Gson fills this from topic_number or from the alternate key topics; views below comes from
     * pv.
     */
    @SerializedName(alternate = "topics", value = "topic_number")
    public String  topics;
    @SerializedName(value = "pv")
    public String  views;
    public Pubish  pubish;
}
