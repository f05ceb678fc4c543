/*
 * Models a feature detail: its id, a list of ForumsItem and a nested live-room record; all three
 * are @Nullable, so check each before use.
 */
package com.dratetia.libraries.clcommunity.model.feature;

import androidx.annotation.Nullable;

import com.dratetia.libraries.clcommunity.model.detail.ForumsItem;

import java.util.List;

/**
 * 精选推荐详情实体
 */
public class FeatureDetail {
    
    @Nullable
    public String                   feature_id;
    @Nullable
    public List<ForumsItem>         forums;
    @Nullable
    public FeatureLiveRoom          live;
    
    public static class FeatureLiveRoom {
        
        public String  live_id;
        public String  room_name;
        public String  room_id;
        /**
         * status is the only int in the room, so an absent value reads 0 rather than null.
         */
        public int     status;
        /**
         * 直播间封面图
         */
        public String  cover;
        public String  onlines;
        public String  comments;
    }
}
