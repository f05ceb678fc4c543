package com.dratetia.support.clchelun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumClassifyActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumPreviewActivity;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.draft.ForumDraftActivity;
import com.dratetia.libraries.clcommunity.ui.send.AskCarSendFragment;
import com.dratetia.libraries.clcommunity.ui.send.ChangeNickDialog;
import com.dratetia.libraries.clcommunity.ui.send.FirstTimeCarSendFragment;
import com.dratetia.libraries.clcommunity.ui.send.QuestionPublishFragment;
import com.dratetia.libraries.clui.StatusBarActivity;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.branonex.libries.topic.SendActivity;

/**
 * Trampoline activity: it reads the "type" extra, starts the matching community screen, then
 * finishes. Only "forum_preview" stays open, so it can pass a result back.
 */
public class ClDratetiaCommunityActivity extends StatusBarActivity {

    private String     type;
    private String     fid;
    private String     title;
    private String     tid;
    private int        classifyType;
    private String     activityId;
    private String     lcId;
    private String     replyId;
    private String     quoteId;

    /**
     * With no intent, every field stays null and classifyType stays 0.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            fid = getIntent().getStringExtra("fid");
            title = getIntent().getStringExtra("title");
            tid = getIntent().getStringExtra("tid");
            classifyType = getIntent().getIntExtra("classify_type", 0);
            activityId = getIntent().getStringExtra("activity_id");
            lcId = getIntent().getStringExtra("lc_id");
            replyId = getIntent().getStringExtra("reply_id");
            quoteId = getIntent().getStringExtra("quote_id");
            boolean pos = getIntent().getBooleanExtra("pos", false);
        }
    }

    /**
     * An unknown or missing type starts nothing and never calls finish, so this activity stays on
     * screen.
     */
    private void dispatch() {
        // With an empty fid, "main_area" matches no later branch either, so nothing is started.
        if (TextUtils.equals(type, "main_area") && ClutilsCheck.isNotEmpty(fid)) {
            if (ClutilsCheck.isEmpty(title)) {
                ForumMainAreaActivity.start(this, fid);
            } else {
                ForumMainAreaActivity.startWithTitle(this, fid, title);
            }
            finish();
        } else if (TextUtils.equals(type, "classify")) {
            // The default classify screen opens only when tid is empty and classifyType is 0. If
            // either one is set, both are passed along.
            if (ClutilsCheck.isEmpty(tid) && classifyType == 0) {
                ForumClassifyActivity.Companion.start(this);
                finish();
            } else {
                ForumClassifyActivity.Companion.startWithTopic(this, tid, classifyType);
                finish();
            }
        } else if (TextUtils.equals(type, "forum_single")) {
            // The full extras are forwarded only when fid is present.
            if (ClutilsCheck.isEmpty(fid)) {
                ForumSingleActivity.launch(this, tid);
                finish();
            } else {
                ForumSingleActivity.launch(this, tid, getIntent().getExtras());
                finish();
            }
        } else if (TextUtils.equals(type, "jiwen")) {
            if (getIntent() != null) {
                // The tag extras are copied into a new Bundle, and any missing ones are stored as
                // null.
                Bundle data = new Bundle();
                data.putString("tag_forum_id", getIntent().getStringExtra("tag_forum_id"));
                data.putString("tag_topic_name", getIntent().getStringExtra("tag_topic_name"));
                data.putString("tag_question_tag_name",
                        getIntent().getStringExtra("tag_question_tag_name"));
                SendActivity.start(this, QuestionPublishFragment.class, data);
            }
            finish();
        } else if (TextUtils.equals(type, "newCarModelQA")) {
            if (getIntent() != null) {
                Bundle data = new Bundle();
                data.putString("tag_forum_id", getIntent().getStringExtra("tag_forum_id"));
                data.putString("tag_topic_name", getIntent().getStringExtra("tag_topic_name"));
                SendActivity.start(this, AskCarSendFragment.class, data);
            }
            finish();

        } else if (TextUtils.equals(type, "newCarQA")) {
            if (getIntent() != null) {
                Bundle data = new Bundle();
                data.putString("tag_forum_id", getIntent().getStringExtra("tag_forum_id"));
                data.putString("tag_topic_name", getIntent().getStringExtra("tag_topic_name"));
                SendActivity.start(this, FirstTimeCarSendFragment.class, data);
            }
            finish();
        } else if (TextUtils.equals(type, "draft")) {
            ForumDraftActivity.Companion.start(this);
            finish();
        } else if (TextUtils.equals(type, "forum_preview")) {
            // No finish here. onActivityResult finishes for request code 1001 once the preview
            // returns.
            ForumPreviewActivity.Launcher.start(this, getIntent().getExtras(), 1001);

        } else if (TextUtils.equals(type, "nickDialog")) {
            Intent i = new Intent(this, ChangeNickDialog.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK passes the preview's data on to our caller. Any other result finishes
        // without a result, which leaves the platform default of cancelled.
        if(requestCode == 1001) {
            if(resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before dispatch, because dispatch branches on them.
        readIntentExtras();
        dispatch();
    }
}
