/*
 * Extends BaseMainModel with a feature entry's view count, key, time, source name, feature id,
 * author and an optional reply list.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import androidx.annotation.Nullable;

import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeatureItem extends BaseMainModel {

    /**
     * Read from the pv key, not views.
     */
    @SerializedName("pv")
    public String  views;
    public String  key;
    public String  ctime;
    public String  src_name;
    public String  featureId;
    public UserInfo                     user;
    @Nullable
    public List<FeatureReply>           replys;

    /**
     * MainTopicModel.MainTopicReply extends this user-and-content pair with time, id and answer
     * fields.
     */
    public static class FeatureReply {

        public UserInfo                     user;
        public String                       content;
    }
}
