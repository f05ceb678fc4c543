/*
 * Shows a full-screen image atlas for the topic whose id arrives in the "tid" extra, with a bottom
 * bar for replying, admiring and sharing. initViews reads the extra, builds the views and an
 * AtlasPresenter, then asks it to load the topic. The presenter drives the screen back through the
 * AtlasActions callbacks here, such as showTopic, setCount, updateNavigation and prepareShare.
 * Taps are forwarded to the presenter, while broadcasts about finished replies and removed topics
 * update or close the screen. The replying flag links a reply tap to the later reply broadcast.
 */
package com.dratetia.libraries.clinfo.ui.atlas;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.voice.VoiceRecorder;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.base.BaseDetailActivity;
import com.dratetia.libraries.clinfo.model.base.ReplyTopicModel;
import com.dratetia.libraries.clinfo.share.PhotoShareInfo;
import com.dratetia.libraries.clinfo.share.TidShareInfo;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.contract.AtlasActions;
import com.dratetia.libraries.clinfo.ui.atlas.view2.AtlasPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.InfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.ReplyPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.TopicPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.view.FadeAnimator;
import com.dratetia.libraries.clinfo.ui.atlas.view.ImageAtlasView;
import com.dratetia.libraries.clinfo.ui.detail.share.ShareDialogController;
import com.dratetia.libraries.clinfo.widget.ad.AdHelper;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareTarget.ShareListener;
import com.dratetia.support.ad.view.AdBannerView;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.libraries.clcommunity.util.NumberFormatter;
import com.google.gson.Gson;

public class InfoAtlasActivity extends BaseDetailActivity implements AtlasActions<AtlasPresenter> {

    private TextView countView;
    private ImageView closeView;
    private TextView titleView;
    private AtlasPresenter presenter2;
    private ImageAtlasView atlasView;
    private View sendView;
    private ImageView zanIcon;
    private TextView contentView;
    private TextView commentText;
    /**
     * Set when the reply input is tapped, and cleared once an action_send_reply_end broadcast is
     * handed to the presenter. Broadcasts that arrive while it is false are parsed but dropped.
     */
    private boolean replying;
    /**
     * Created on the first share request and reused by both prepareShare and prepareImageShare. It
     * stays null if the user never shares, which onDestroy checks before resetting it.
     */
    private ShareDialogController shareHelper;
    /**
     * Topic id read from the "tid" extra written by start; it stays null when the activity has no
     * intent.
     */
    private String tid;
    private AdBannerView adBanner;
    /**
     * Shown as soon as the views are built, and dismissed in showTopic whatever result arrives.
     */
    private TipsDialog loadingDialog;

    /**
     * Only asks the presenter to bind the topic; the share dialog itself is built and shown in
     * prepareShare.
     */
    private void shareTopic() {
        presenter2.bindTopic();
    }

    private void loadIntentExtras() {
        if (getIntent() != null) {
            tid = getIntent().getStringExtra("tid");
        }
    }

    /**
     * Needs presenter2, so it must run after initViews24 and after tid is read.
     */
    private void loadTopic() {
        presenter2.loadInfo(tid);
    }

    private void initViews24() {
        VoiceRecorder.getInstance().init(this);

        // Created before any listener is attached, because every click path in onClick calls into
        // it.
        presenter2 = createPresenter();

        loadingDialog = new TipsDialog(this);
        loadingDialog.showLoading("正在加载中");

        countView = (TextView) findViewById(R.id.tvCount);
        closeView = (ImageView) activity.findViewById(R.id.ivClose);
        titleView = (TextView) findViewById(R.id.tvAtlasTitle);
        atlasView = (ImageAtlasView) findViewById(R.id.altasView);
        sendView = findViewById(R.id.send_view);
        TextView sendInputView = (TextView) findViewById(R.id.send_input_et);
        View commentIconView = findViewById(R.id.comment_icon_iv);
        zanIcon = (ImageView) findViewById(R.id.zan_icon_iv);
        ImageView shareIconView = (ImageView) findViewById(R.id.share_icon_iv);
        commentText = (TextView) findViewById(R.id.comment_text);
        contentView = (TextView) findViewById(R.id.tvContent);
        adBanner = (AdBannerView) findViewById(R.id.adFirst);

        // Lets long text scroll inside the TextView instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // All five views route to onClick. closeView has no branch of its own there and reaches
        // the final else, which finishes the activity.
        sendInputView.setOnClickListener(this);
        commentIconView.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        closeView.setOnClickListener(this);
        shareIconView.setOnClickListener(this);

        adBanner.setIds(new String[]{AdHelper.atlasAtlas});
        // The ratio is cast to float before dividing, so it is 0.15625 rather than the integer
        // result 0.
        adBanner.setScale((float) 40 / 256);
        adBanner.setAutoRefresh(false);
        adBanner.setLifecycleOwner(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 102 with RESULT_OK. comment_admire defaults to 0 when absent,
        // which selects the not-admired icon through updateAdmireIcon, and comment_num replaces
        // the comment count text.
        if (resultCode == RESULT_OK && requestCode == 102 && getIntent() != null) {
            String replyNum = data.getStringExtra("comment_num");
            int admireNum = data.getIntExtra("comment_admire", 0);
            updateAdmireIcon(admireNum);
            commentText.setText(replyNum);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_input_et) {//回复
            // The flag is set before replyAt so that the reply broadcast which follows is
            // recognised in onReceiveIntent.
            replying = true;
            presenter2.replyAt(101);
        } else if (id == R.id.comment_icon_iv) {
            presenter2.openReplies();
        } else if (id == R.id.zan_icon_iv) {
            presenter2.checkCourierReady(v);
        } else if (id == R.id.share_icon_iv) {
            shareTopic();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            shareHelper.reset();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clinfo_activity_information_atlas;
    }

    @Override
    protected void initViews() {
        // Order matters: tid must be read and presenter2 created before loadTopic uses both.
        loadIntentExtras();
        initViews24();
        loadTopic();
    }


    /**
     * Each call builds a new AtlasPresenter with fresh InfoPresenter, TopicPresenter and
     * ReplyPresenter instances, passing this activity as both of its first two arguments.
     */
    public AtlasPresenter createPresenter() {
        return new AtlasPresenter(this, this,
                new InfoPresenter(),
                new TopicPresenter(),
                new ReplyPresenter());
    }

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, InfoAtlasActivity.class);
        // Uses the same "tid" key that loadIntentExtras reads.
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    @Override
    public void prepareShare(TopicResponse atlas) {
        if (atlas != null && atlas.topic != null) {
            if (shareHelper == null) {
                shareHelper = new ShareDialogController(this);
            }
            // imgUrl is the first image's url only when img is non-null and non-empty and its
            // first entry and that entry's url are both non-null; otherwise the share goes out
            // with a null image.
            String imgUrl = null;
            if (atlas.topic.img != null && !atlas.topic.img.isEmpty() && atlas.topic.img.get(0) != null && atlas.topic.img
                    .get(0).url != null) {
                imgUrl = atlas.topic.img.get(0).url;
            }
            shareHelper.setShareData(new PhotoShareInfo(imgUrl, atlas.topic.tid, atlas.topic.title
            ));
            // A new listener replaces the previous one on every call. For TYPE_CHEYOU only success
            // is shown, as an icon message. Start, failure and cancel tips are shown for every
            // other platform, and failure is posted to the UI thread.
            shareHelper.setListener(new ShareListener() {
                @Override
                public void onFailure(SharePlatform platform) {
                    if (platform != SharePlatform.TYPE_CHEYOU) {
                        runOnUiThread(() -> tipsController.showFailure("分享失败"));
                    }
                }

                @Override
                public void onSuccess(SharePlatform platform) {
                    if (platform == SharePlatform.TYPE_CHEYOU) {
                        tipsController.showIconMessage("分享成功", R.drawable
                                .clinfo_widget_tips_dialog_success_icon);
                    } else {
                        tipsController.showSuccess("分享成功");
                    }
                }

                @Override
                public void onCancel(SharePlatform platform) {
                    if (platform != SharePlatform.TYPE_CHEYOU) {
                        tipsController.cancel();
                    }
                }

                @Override
                public void onStart(SharePlatform platform) {
                    if (platform != SharePlatform.TYPE_CHEYOU) {
                        tipsController.showLoading("准备分享..");
                    }
                }
            });
            shareHelper.show();
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setCount(String text) {
        countView.setText(text);
    }

    @Override
    public void fadeOutViews() {
        // Returns early when title, content and count are all empty, leaving the views as they
        // are. Otherwise each of the five views is toggled by FadeAnimator, while the ad banner is
        // not.
        if (TextUtils.isEmpty(titleView.getText()) && TextUtils.isEmpty(contentView.getText()) && TextUtils.isEmpty(countView.getText())) {
            return;
        }
        FadeAnimator.toggleFade(sendView);
        FadeAnimator.toggleFade(closeView);
        FadeAnimator.toggleFade(countView);
        FadeAnimator.toggleFade(contentView);
        FadeAnimator.toggleFade(titleView);
    }

    @Override
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        // Adds four actions and returns true; onReceiveIntent acts only on action_send_reply_end
        // and action_topic_remove.
        intentFilter.addAction("receiver_type_reply");
        intentFilter.addAction("receiver_login_success");
        intentFilter.addAction("action_send_reply_end");
        intentFilter.addAction("action_topic_remove");
        return true;
    }

    @Override
    protected void onReceiveIntent(Intent intent) {
        if (TextUtils.equals(intent.getAction(), "action_send_reply_end")) {
            // Without topics_model_str there is nothing to pass on, so the broadcast is ignored.
            if (intent.getStringExtra("topics_model_str") == null) {
                return;
            }
            ReplyToMeModel replyToMeModel = new Gson().fromJson(intent.getStringExtra("topics_model_str"), ReplyToMeModel.class);
            // reply_topic_model_str is not checked. Gson returns null for a null string, so the
            // presenter may receive a null ReplyTopicModel.
            ReplyTopicModel replyTopicModel = new Gson().fromJson(intent.getStringExtra("reply_topic_model_str"), ReplyTopicModel.class);
            if (replying) {
                presenter2.onReplyAdded(replyToMeModel, replyTopicModel);
                replying = false;
            }
        } else if (TextUtils.equals(intent.getAction(), "action_topic_remove")) {
            // A removed topic closes the atlas regardless of the replying flag.
            finish();
        }
    }

    @Override
    public void setCommentText(String num) {
        commentText.setText(num);
    }

    @Override
    public void showTopic(TopicResponse result) {
        // The loading dialog closes even when result is null, and atlasView.bind still runs with
        // that null result.
        loadingDialog.dismiss();
        if (result != null) {
            if (result.topic != null) {
                // Only an is_admire of 1 shows the admired icon; any other value shows the plain
                // one.
                if (result.topic.is_admire == 1) {
                    zanIcon.setImageResource(R.drawable
                            .clinfo_ic_topic_admire_small);
                } else {
                    zanIcon.setImageResource(R.drawable
                            .clinfo_bottom_zan_icon_v);
                }
                commentText.setText(NumberFormatter.INSTANCE.formatCount(result.topic.posts));
                titleView.setText(result.topic.title);
            }
        }

        atlasView.bind(presenter2, result);
    }

    public void updateAdmireIcon(int admireNum) {
        // Any non-zero count counts as admired, so 3 shows clinfo_ic_topic_admire_small and 0
        // shows clinfo_bottom_zan_icon_v.
        if (admireNum == 0) {
            zanIcon.setImageResource(R.drawable
                    .clinfo_bottom_zan_icon_v);
        } else {
            zanIcon.setImageResource(R.drawable
                    .clinfo_ic_topic_admire_small);
        }
    }

    @Override
    public void setViewsAlpha(float alpha) {
        sendView.setAlpha(alpha);
        closeView.setAlpha(alpha);
        countView.setAlpha(alpha);
        contentView.setAlpha(alpha);
        titleView.setAlpha(alpha);

        if (adBanner == null) return;
        // The banner fades only when its R.id.clinfo_ad tag holds Boolean true; a missing tag
        // leaves it untouched.
        if (adBanner.getTag(R.id.clinfo_ad) != null && (boolean) adBanner.getTag(R.id.clinfo_ad)) {
            FadeAnimator.toggleFade(adBanner);
        }
    }

    @Override
    public void prepareImageShare(TopicResponse atlas, int position) {
        if (atlas != null && atlas.topic != null) {
            if (shareHelper == null) {
                shareHelper = new ShareDialogController(this);
            }
            // Shares the image at position rather than the first one. position must index an
            // existing entry of atlas.topic.img, which is neither null-checked nor range-checked
            // here. The listener behaves as in prepareShare.
            shareHelper.setShareData(new TidShareInfo(atlas.topic.img
                    .get(position).url, atlas.topic.tid, atlas.topic.title
            ));
            shareHelper.setListener(new ShareListener() {
                @Override
                public void onFailure(SharePlatform platform) {
                    if (platform != SharePlatform.TYPE_CHEYOU) {
                        runOnUiThread(() -> tipsController.showFailure("分享失败"));
                    }
                }

                @Override
                public void onSuccess(SharePlatform platform) {
                    if (platform == SharePlatform.TYPE_CHEYOU) {
                        tipsController.showIconMessage("分享成功", R.drawable
                                .clinfo_widget_tips_dialog_success_icon);
                    } else {
                        tipsController.showSuccess("分享成功");
                    }
                }

                @Override
                public void onCancel(SharePlatform platform) {
                    if (platform != SharePlatform.TYPE_CHEYOU) {
                        tipsController.cancel();
                    }
                }

                @Override
                public void onStart(SharePlatform platform) {
                    if (platform != SharePlatform.TYPE_CHEYOU) {
                        tipsController.showLoading("准备分享..");
                    }
                }
            });
            shareHelper.show();
        }
    }

    @Override
    public void setContent(String content) {
        contentView.setText(content);
    }

    @Override
    public void updateNavigation(boolean visible, int position) {
        // INVISIBLE hides these views but keeps their layout space, so surrounding layout does not
        // shift.
        contentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        sendView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        titleView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        // Only the first position shows the banner; at every other position it is GONE. The
        // R.id.clinfo_flkey tag records which case applies, so position 2 stores false.
        if (position == 0) {
            adBanner.setTag(R.id.clinfo_flkey, true);
            adBanner.setVisibility(View.VISIBLE);
        } else {
            adBanner.setTag(R.id.clinfo_flkey, false);
            adBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Has an empty body, so calling it changes nothing.
     */
    @Override
    public void reset() {

    }
}
