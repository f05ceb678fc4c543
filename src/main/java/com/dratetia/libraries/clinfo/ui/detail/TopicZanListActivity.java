/*
 * Hosts the list of users who liked a topic or signed up for an activity. It reads the IDs from
 * the launching intent, picks the toolbar title, and places a TopicZanListFragment in the content
 * frame.
 */
package com.dratetia.libraries.clinfo.ui.detail;

import android.view.View;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.base.ForumBaseActivity;

/**
 * 点赞或报名用户列表
 */

public class TopicZanListActivity extends ForumBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.clinfo_activity_forum_candidate_list;
    }

    @Override
    public void initContent() {
        String topicID = getIntent().getStringExtra("tag_forum_id");
        String activityID = getIntent().getStringExtra("tag_activity_id");
        String activityUserID = getIntent().getStringExtra("tag_activity_user_id");

        // The topic ID wins when both IDs are present. If neither is set, the toolbar title is
        // left unchanged.
        if (topicID != null) {
            getToolbar().setTitle("赞的车友");
        } else if (activityID != null) {
            getToolbar().setTitle("已报名的车友");
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.flContent,
                TopicZanListFragment.newInstance(topicID, activityID, activityUserID)).commit();
    }

    @Override
    public void onClick(View view) {

    }
}
