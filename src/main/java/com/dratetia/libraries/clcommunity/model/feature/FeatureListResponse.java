package com.dratetia.libraries.clcommunity.model.feature;

import com.dratetia.libraries.clcommunity.model.PagedList;

/**
 * 精选列表返回数据
 */
public class FeatureListResponse extends PagedList<FeatureItem> {

    /**
     * 特色专题信息
     */
    public FeatureForumInfo  feature_info;
}
