/*
 * Adds vote info, user_vote records and vote options to a MainTopicModel, matching the three
 * fields of VoteResponse.VoteData; only the two lists are marked @Nullable.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import androidx.annotation.Nullable;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord;

import java.util.ArrayList;

/**
 * 投票帖子的数据
 */
public class VoteTopicModel extends MainTopicModel {

    public ForumTopicModel.VoteInfo vote;
    @Nullable
    public ArrayList<DratetiaTopicRecord> user_vote;
    @Nullable
    public ArrayList<ForumTopicModel.VoteOption> vote_options;
}
