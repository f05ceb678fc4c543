/*
 * Shows one feature's topics in a ForumTopicListFragment, with a send button that opens the post
 * composer. initViews reads the extras, sets the toolbar title, attaches the fragment and
 * registers with EventBus, and onDestroy unregisters. The fragment calls back through
 * FeatureCallback: onFeatureInfo stores the banner and shows the send button only when posting is
 * allowed, while setTitle is ignored. Sending requires login, after which SendActivity starts with
 * TagFeatureFragment and the forum id, feature name and feature id.
 */
package cn.branonex.newenergycar.ui.forum;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.forum.ForumTopicModel;
import cn.branonex.newenergycar.ui.feature.TagFeatureFragment;
import cn.branonex.newenergycar.utils.LoginUtils;

import com.dratetia.libraries.clcommunity.model.ForumBanner;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.topic.SendActivity;
import com.branonex.libries.topic.event.LabelValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InformationAlbumListActivity extends BaseActivity2 implements ForumTopicListFragment.FeatureCallback {
    
    private String featureId;
    private String featureName;
    private String from;
    private TextView sendView;
    
    private ForumTopicListFragment fragment;
    private ForumBanner featureInfo;
    
    /**
     * Reads the extras put by start, plus "from", which start does not set.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            featureId = getIntent().getStringExtra("feature_id");
            featureName = getIntent().getStringExtra("feature_name");
            from = getIntent().getStringExtra("from");
        }
    }
    
    private void setupToolbar() {
        getToolbar().setNavigationOnClickListener(v -> finish());
        if (featureName == null) {
            // Fallback title used when no feature name was passed.
            featureName = "专辑列表";
        }
        getToolbar().setTitle(featureName);

    }

    private void setupFragment() {
        fragment = new ForumTopicListFragment();
        if (!TextUtils.isEmpty(featureId)) {
            fragment.setFeatureId(featureId);
        }
        // The feature name goes to the fragment only when the activity was opened with from
        // "main".
        if (!TextUtils.isEmpty(from) && from.equals("main")) {
            fragment.setFeatureName(featureName);
        }
        // replace swaps whatever is in album_list_layout for this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.album_list_layout, fragment).commit();
        
        sendView = (TextView) findViewById(R.id.send);
        // Hidden until onFeatureInfo reports that posting is allowed.
        sendView.setVisibility(View.GONE);
        // A negative skew slants the text to the right. setFlags replaces all paint flags with
        // anti-aliasing alone.
        sendView.getPaint().setTextSkewX(-0.1f);
        sendView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        
        sendView.setOnClickListener(v -> {
            // featureInfo stays null until the fragment's response carries feature info, and
            // onSendClicked reads its fid.
            if (featureInfo == null) {
                return;
            }
            onSendClicked();
        });
    }

    private void onSendClicked() {
        // The composer opens either directly, when login returns true, or from the listener's
        // onSuccess. Both paths build the same three-entry bundle.
        if (LoginUtils.getInstance().login(this, new LoginUtils.LoginListener() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("tag_forum_id", featureInfo.fid);
                bundle.putString("tag_topic_name", featureName);
                bundle.putString("tag_feature_id", featureId);

                SendActivity.start(InformationAlbumListActivity.this, TagFeatureFragment.class, bundle);

            }
        })) {
            Bundle bundle = new Bundle();
            bundle.putString("tag_forum_id", featureInfo.fid);
            bundle.putString("tag_topic_name", featureName);
            bundle.putString("tag_feature_id", featureId);

            SendActivity.start(this, TagFeatureFragment.class, bundle);
        }


    }
    
    private void refreshTopics() {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cb_forum_activity_information_album;
    }
    
    @Override
    protected void initViews() {
        readIntentExtras();
        setupToolbar();
        setupFragment();
        // This pairs with the unregister in onDestroy. EventBus needs a @Subscribe method on the
        // class, which onEvent provides.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void setTitle(String name) {
        // the title set in setupToolbar() is kept
    }
    
    /**
     * Opens the activity without a "from" extra, so the fragment gets no feature name.
     */
    public static void start(Context context, String featureId, String name) {
        Intent intent = new Intent(context, InformationAlbumListActivity.class);
        intent.putExtra("feature_id", featureId);
        intent.putExtra("feature_name", name);
        context.startActivity(intent);
    }
    
    @Override
    protected void handleBroadcast(Intent intent) {
        // Only "action_send_topic_end" broadcasts with a ForumTopicModel extra reach
        // refreshTopics. Any other broadcast is ignored.
        if (intent.getAction().equals("action_send_topic_end")) {
            if (!(intent.getParcelableExtra("topics_model") instanceof ForumTopicModel)) {
                return;
            }
            ForumTopicModel model = intent.getParcelableExtra("topics_model");
            ForumDraftModel.DraftExtra draftExtra = intent.getParcelableExtra("topics_extral_draft_extra");
            refreshTopics();
        }
    }
    
    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        // Adds the action that handleBroadcast checks for.
        filter.addAction("action_send_topic_end");
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFeatureInfo(ForumBanner banner) {
        // Stored for the send click, which needs its fid.
        featureInfo = banner;
        // if_can_post is non-null here because the fragment calls this method only in that case.
        // "1" shows the button, and any other value hides it.
        if(banner.if_can_post.equals("1")){
            sendView.setVisibility(View.VISIBLE);
        }else {
            sendView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(LabelValue value) {

    }
}
