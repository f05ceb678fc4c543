/*
 * Plain holder of topic data with only public mutable fields and no methods, so any code holding a
 * reference can read or overwrite every value, including the paging pair hasMore and pageIndex.
 */
package com.dratetia.libraries.clcommunity.event;

import android.os.Bundle;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord;

import java.util.ArrayList;

public class TopicParams {

    public String title;

    public String subtitle;

    public ArrayList<ForumTopicModel.VoteOption> tags;

    public ForumTopicModel.VoteInfo forum;

    public ArrayList<DratetiaTopicRecord> images;

    public Bundle extras;

    public int position;

    public String url;

    public boolean hasMore;

    public int pageIndex;

}
