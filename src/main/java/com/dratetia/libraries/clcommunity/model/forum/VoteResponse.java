/*
 * A BaseResponse whose data holds a topic's vote info, its options and the user_vote records,
 * using ForumTopicModel's nested VoteInfo and VoteOption types; VoteTopicModel holds the same
 * three types as public fields.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord;
import com.dratetia.libraries.clcommunity.model.response.BaseResponse;

import java.util.ArrayList;

public class VoteResponse extends BaseResponse {

    private VoteData data;

    public VoteData getData() {
        return data;
    }

    public void setData(VoteData data) {
        this.data = data;
    }

    public static class VoteData {

        private ForumTopicModel.VoteInfo                  vote;
        /**
         * Typed as ArrayList rather than List, so setters take only that class; getters return the
         * stored list itself, and any of the three fields can be null.
         */
        private ArrayList<ForumTopicModel.VoteOption> options;
        private ArrayList<DratetiaTopicRecord>          user_vote;

        public ArrayList<ForumTopicModel.VoteOption> getOptions() {
            return options;
        }

        public ArrayList<DratetiaTopicRecord> getUser_vote() {
            return user_vote;
        }

        public ForumTopicModel.VoteInfo getVote() {
            return vote;
        }

        public void setOptions(ArrayList<ForumTopicModel.VoteOption> options) {
            this.options = options;
        }

        public void setUser_vote(ArrayList<DratetiaTopicRecord> user_vote) {
            this.user_vote = user_vote;
        }

        public void setVote(ForumTopicModel.VoteInfo vote) {
            this.vote = vote;
        }
    }

}
