/*
 * Sets up a list adapter that registers a sub-adapter per model class. ForumCategory goes to a
 * category adapter built with the handle type and topic id, any List goes to the banner adapter,
 * and EmptyForumModel goes to the head adapter.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import java.util.List;

import com.dratetia.libraries.clcommunity.model.EmptyForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumCategory;
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.BannerAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.banner.CategoryAdapter;
import com.dratetia.libraries.clcommunity.ui.ad.HeadAdapter;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

public class HostForumAdapterRegistry extends FragmentListAdapter {

    public HostForumAdapterRegistry(int handleType, String forumTopicId) {
        register(ForumCategory.class, new CategoryAdapter(handleType, forumTopicId));
        register(List.class, new BannerAdapter());
        register(EmptyForumModel.class, new HeadAdapter());
    }

}
