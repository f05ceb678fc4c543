/*
 * Provides the shared compose screen for forum topics. onCreateView inflates the layout and wires
 * the input, content and toolbar views. It then calls the subclass's setupForm hook. publish here
 * only checks that a forum is selected, and subclasses extend it. Drafts pass through
 * PublishValidator.saveDraft into a ForumDraftModel and then into DraftDbTool, which inserts,
 * updates or deletes the record depending on whether the form is empty; restoreDraft reverses
 * this. The host activity must implement ResultListener, and the fragment listens on EventBus from
 * onCreate until onDestroy for at-friend and forum-selection events.
 */
package com.branonex.libries.topic.draft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.voice.VoiceRecorder;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.text.RichEditText;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.SendManager;
import com.branonex.libries.send.db.DraftDbTool;
import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.send.model.Media;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.publish.PublishValidator;
import com.branonex.libries.send.support.GsonHolder;
import com.branonex.libries.send.support.SendPrefsKt;
import com.branonex.libries.topic.compose.DraftFlagsKt;
import com.branonex.libries.topic.compose.EventTracker;
import com.branonex.libries.topic.compose.NumberParser;
import com.branonex.libries.topic.compose.PhotoPickHelper;
import com.branonex.libries.topic.compose.SendMsgController;
import com.branonex.libries.topic.compose.ViewUtils;
import com.branonex.libries.topic.state.SendPrefs;
import com.branonex.libries.topic.state.TopicViewModel;
import com.branonex.libries.topic.exception.TopicException;
import com.branonex.libries.topic.event.LabelValue;
import com.branonex.libries.topic.event.StringPair;
import com.branonex.libries.topic.listener.ResultListener;
import com.branonex.libries.topic.model.TopicBody;
import com.branonex.libries.topic.widget.SendChelunhuiView;
import com.branonex.libries.topic.widget.SendGroupView;
import com.branonex.libries.topic.widget.SendMsgView;
import com.branonex.libries.topic.widget.SendTagView;
import com.branonex.libries.topic.widget.model.ParamBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shared sending logic
 */
public abstract class BaseTopicSendFragment extends Fragment {

    public static int defaultImageCount = 9;
    /**
     * Static, so the value is shared by every instance; it starts at 9 * 3 = 27 and is overwritten
     * in initArgs from the "tag_max_image" argument, which also defaults to 27.
     */
    public static int maxImageCount = defaultImageCount * 3;

    protected ClToolbar toolbar;
    protected RichEditText titleEditText;
    protected SendGroupView contentView;
    protected SendMsgView msgView;
    protected SendTagView tagView;

    protected SendChelunhuiView chelunhuiView;

    protected View dividerLine;

    protected ForumDraftModel draftModel;

    /**
     * saveDraft returns immediately while this is true, so no draft is written during a send.
     */
    protected boolean submitting;//是否正在发送中
    protected TopicViewModel sendViewModel;
    protected ResultListener backHandler;

    private long startTime = 0;
    private View draftButton;

    /**
     * 处理图片选择
     */
    protected PhotoPickHelper photoUtils = new PhotoPickHelper(this);
    /**
     * Bit 1 records that the 1500-character tip was shown and bit 2 that the 2000-character tip
     * was shown; each bit is cleared again when the text drops below its threshold.
     */
    private int tipFlags = 0;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked in onCreate so that backHandler is already set when onStart calls it; any other
        // host fails fast with ClassCastException.
        if (getActivity() instanceof ResultListener) {
            backHandler = (ResultListener) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        // Paired with unregister in onDestroy; the @Subscribe methods below receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hands this fragment to the host activity on every start, not only the first.
        backHandler.onResult(this);

    }

    @Override
    public void onDestroy() {
        // msgView is assigned in onCreateView, so this relies on the view having been created.
        msgView.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result is ignored, including a cancelled preview, so publish runs only when
        // the preview returns RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 102 goes to the rank view, 201 to the tag view, 455 delivers picked photo paths under
        // "photos", and 1001 is the preview request started by openPreview.
        if (requestCode == 102) {
            msgView.getRankView().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 201) {
            //标签
            tagView.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 455) {
            //照片选择
            if (data == null) {
                return;
            }
            ArrayList<String> picList = data.getStringArrayListExtra("photos");
            if (picList == null || picList.isEmpty()) {
                return;
            }
            // Empty or missing photo lists were returned above, so the helper only receives a
            // non-empty list.
            photoUtils.onPhotosPicked(picList);
        } else if (requestCode == 1001) {
            publish();
        }
    }

    /**
     * Called last in onCreateView, after the views are found and initArgs has bound the forum, so
     * implementations can read chelunhuiView.getFid() and use every view field.
     */
    protected abstract void setupForm();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Used by the publish button to report how long the user stayed on the screen.
        startTime = System.currentTimeMillis();
        // Scoped to the activity, so every fragment of the same activity sees the same
        // TopicViewModel.
        sendViewModel = ViewModelProviders.of(requireActivity()).get(TopicViewModel.class);
        // Each emission recomputes the content text and shows each length tip once per crossing;
        // for example, a length of 1600 with tipFlags 0 shows the 1500 tip and sets tipFlags to 1,
        // and dropping back to 1400 clears bit 1 so the tip can show again.
        sendViewModel.selectedPosition.observe(getViewLifecycleOwner(), integer -> {
            Pair<String, List<TopicImageModel>> pair = PublishValidator.buildReplyContent(contentView);
            if (!TextUtils.isEmpty(pair.first) && pair.first.length() >= 1500 && (tipFlags & 1) != 1) {
                TipsUtils.show(getActivity(), "已输入1500字， 还可输入500字");
                tipFlags |= 1;
            }
            if (!TextUtils.isEmpty(pair.first) && pair.first.length() >= 2000 && (tipFlags & 2) != 2) {
                TipsUtils.show(getActivity(), "最多只能输入2000字");
                tipFlags |= 2;
            }
            if (!TextUtils.isEmpty(pair.first) && pair.first.length() < 2000) {
                tipFlags &= ~2;
            }
            if (!TextUtils.isEmpty(pair.first) && pair.first.length() < 1500) {
                tipFlags &= ~1;
            }
            // The draft-button logic below runs only when the draft feature is on, but the length
            // tips above always run.
            if (!DraftFlagsKt.isDraftEnabled(requireContext())) return;
            // Only the value 1 updates the button. With no stored drafts it is hidden; otherwise a
            // non-zero "hasDraft" preference is reset to 0 for an empty form or -1 otherwise, and
            // the button shows only while the form is empty.
            if (integer != null && integer == 1) {
                int count = SendManager.getCache(getActivity()).getDraftCount();
                if (count <= 0) {
                    draftButton.setVisibility(View.GONE);
                } else {
                    if (getContext() != null && SendPrefsKt.loadInt(getContext(),"hasDraft") != 0) {
                        SendPrefsKt.saveInt(getContext(),"hasDraft",isContentEmpty() ? 0 : -1);
                    }
                    draftButton.setVisibility(isContentEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Inflated with no parent; the field is needed by the init methods below, which look views
        // up through it.
        rootView = inflater.inflate(getLayoutId(), null);
        draftButton = rootView.findViewById(R.id.cs_go_draft);
        draftButton.setVisibility(DraftFlagsKt.isDraftEnabled(requireContext()) ? View.VISIBLE : View.GONE);
        draftButton.setOnClickListener(v -> {
            EventTracker.trackIfNotNull(v.getContext(), "send_topic", "草稿箱");
            Intent intent = SendManager.getInstance().getShareProvider().createShareIntent(v.getContext());
            // The draft list receives the draft types 1, 3 and 11 as an int array under "type".
            intent.putExtra("type", new int[]{1, 3, 11});
            startActivity(intent);
        });
        // Order matters: initInputViews assigns msgView before initContentView uses it,
        // initToolbar runs initArgs, which needs contentView, chelunhuiView and tagView, and
        // setupForm comes last.
        initInputViews();
        initContentView();
        initToolbar();
        setupForm();
        msgView.getPreview().setOnClickListener(v -> {
            EventTracker.trackIfNotNull(v.getContext(), "send_topic", "预览");
            //帖子内容
            Pair<String, List<TopicImageModel>> pair = PublishValidator.buildReplyContent(contentView);
            // Builds a fresh local model with status 1 and shouldThrow false, so the preview does
            // not replace the draftModel field.
            ForumDraftModel draftModel = new ForumDraftModel();
            PublishValidator.saveDraft(getActivity(), draftModel, chelunhuiView, titleEditText, contentView, msgView, 1, pair, false);
            openPreview(draftModel);
        });
        return rootView;
    }

    /**
     * Opened for result with request code 1001; an OK result comes back through onActivityResult
     * and triggers publish.
     */
    protected void openPreview(ForumDraftModel draftModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("draft", draftModel);
        CourierManager courier = CourierManager.getInstance();
        CourierRequest.Builder builder = new CourierRequest.Builder();
        builder.withModule("topicPreview");
        builder.withPath("community");
        builder.withExtras(bundle);
        courier.navigateForResult(this, builder.build(), 1001);
    }

    /**
     * Subclasses may return another layout, but it must contain every id looked up in the init
     * methods.
     */
    protected int getLayoutId() {
        return R.layout.cs_forum_send_topic;
    }

    private void initInputViews() {
        msgView = rootView.findViewById(R.id.cs_send_msg_view);
        tagView = rootView.findViewById(R.id.cs_send_tag_view);
        chelunhuiView = rootView.findViewById(R.id.viewChelunhui);
        msgView.setSendTagView(tagView);
        msgView.setViewChelunhui(chelunhuiView);
        msgView.setMActivity(getActivity());
        titleEditText = rootView.findViewById(R.id.cs_topic_title);
        dividerLine = rootView.findViewById(R.id.cd_divider_line);
        // Gaining focus on the title hides the message panel; losing focus does nothing.
        titleEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            msgView.hidePanel(v);
            msgView.updateVisibility(15);
        });
        titleEditText.setOnClickListener(v -> {
            ViewUtils.showKeyboard(titleEditText);
            msgView.hidePanel(v);
            msgView.updateVisibility(15);
            ParamBuilder event = new ParamBuilder();
            event.setType(3005);
            // Type 3005 is also posted from onPause and onBackPressed whenever the panel is
            // closed.
            EventBus.getDefault().post(event);
        });
    }

    private void initContentView() {
        contentView = rootView.findViewById(R.id.cs_llContent);
        msgView.initLocation();
        // The add-image button appends an empty TopicBody text item to the content view rather
        // than opening the picker here.
        msgView.getMTvAddImg().setOnClickListener(v -> {
            EventTracker.trackIfNotNull(v.getContext(), "send_topic", "添加图片的按钮");
            contentView.addTextItem(new TopicBody());
        });
        contentView.setHasImageAdd(isImageAddEnabled());
        Bundle args;
        // A "tag_content" argument pre-fills the body text; setupForm may later overwrite it when
        // it restores a draft.
        if ((args = getArguments()) != null) {
            String contentRestore = args.getString("tag_content");
            if (!TextUtils.isEmpty(contentRestore)) contentView.setText(contentRestore);
        }
        contentView.setPhotoUtils(photoUtils);
        contentView.setMsgHandler(new SendMsgController(msgView));
    }

    protected boolean isImageAddEnabled() {
        return true;
    }

    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.cs_navigationBar);
        toolbar.setDividerVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(v -> {
            EventTracker.trackIfNotNull(getActivity(), "send_topic", "返回按钮");
            getActivity().finish();
        });
        // Runs before the send button is added, so the forum and tags are bound before any publish
        // click.
        initArgs();
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cs_send_button_layout, toolbar, false);
        toolbar.addCustomView(button, Gravity.END);
        button.setOnClickListener(v -> {
            // Reported in whole seconds; for example, 95,400 ms since onCreateView gives 95.
            if (startTime > 0)
                EventTracker.trackIfNotNull(getActivity(), "send_topic", "发帖停留时长:" + (System.currentTimeMillis() - startTime) / 1000);
            EventTracker.trackIfNotNull(getActivity(), "send_topic", "发布按钮");
            publish();
        });
    }

    private void initArgs() {
        String fid = null;
        String fname = null;
        ArrayList tags = null;
        if (getArguments() != null) {
            fid = getArguments().getString("tag_forum_id");
            fname = getArguments().getString("tag_topic_name");
            maxImageCount = getArguments().getInt("tag_max_image", 27);
            tags = getArguments().getParcelableArrayList("tags_key");
            // With no forum id passed, the saved default forum is used and the forum bar is shown.
            // With an id, the bar is shown only when tags were passed.
            if (TextUtils.isEmpty(fid)) {
                fid = SendPrefs.getDefaultForumFid(getActivity());
                fname = SendPrefs.getDefaultForumName(getActivity());
                chelunhuiView.setVisibility(View.VISIBLE);
            } else {
                chelunhuiView.bindForum(fid, fname);
                chelunhuiView.setVisibility(tags == null || tags.isEmpty() ? View.GONE : View.VISIBLE);
                contentView.setFid(fid);
            }
        } else {
            fid = SendPrefs.getDefaultForumFid(getActivity());
            fname = SendPrefs.getDefaultForumName(getActivity());
        }
        // Binds again with the final fid and fname, covering both the argument and fallback paths.
        chelunhuiView.bindForum(fid, fname);
        String featureId = getArguments() != null ? getArguments().getString("tag_feature_id") : null;
        msgView.setFeatureId(featureId);
        // The label flag depends on a non-null, non-empty feature id.
        if (featureId != null && !featureId.isEmpty()) {
            chelunhuiView.setHasLabel(true);
        } else {
            chelunhuiView.setHasLabel(false);
        }
        contentView.setFid(fid);
        tagView.setTags(tags);

    }

    @Subscribe
    public void onEvent(StringPair pair) {
        // Inserts an @-mention from the pair's two values into the content view.
        contentView.insertAtFriend(pair.first, pair.second);

    }

    @Subscribe
    public void onForumEvent(LabelValue label) {
        // Stores the choice as the default forum that initArgs falls back to, then updates the
        // current screen; label.label is passed where the views expect a forum id.
        SendPrefs.saveDefaultForum(getContext(), label.value, label.label);
        //当前ui
        contentView.setFid(label.label);
        chelunhuiView.bindForum(label.label, label.value);
    }

    /**
     * The base version only validates the forum selection; subclasses override it to send.
     */
    protected void publish() {
        checkCarSelected();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice playback when the screen leaves the foreground.
        VoiceRecorder.getInstance().stopPlay();
        ParamBuilder event = new ParamBuilder();
        event.setType(3005);
        EventBus.getDefault().post(event);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean onBackPressed() {
        if (msgView.getFlipper().getVisibility() == View.VISIBLE) {
            msgView.hideFlipper();
            ParamBuilder event = new ParamBuilder();
            event.setType(3005);
            EventBus.getDefault().post(event);
            return true;
        }
        return false;
    }

    /**
     * The same DraftDbTool that SendManager.getCache returns for the activity.
     */
    final DraftDbTool getDraftService() {
        return SendManager.getCache(getActivity());
    }

    protected boolean isCarSelectRequired() {
        return true;
    }

    protected boolean checkCarSelected() {
        // When a forum is required and none is bound, the forum bar flashes, an error tip shows
        // and false is returned; onAnimationEnd restores full alpha in case the animation left the
        // bar faded.
        if (isCarSelectRequired() && TextUtils.isEmpty(chelunhuiView.getFid())) {
            Animation mFlashAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.cs_anim_select_bar_aphla);
            mFlashAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    chelunhuiView.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            chelunhuiView.startAnimation(mFlashAnim);
            TipsUtils.showError( getActivity(), "还没有选择车轮会");
            return false;
        }
        return true;
    }

    /**
     * 检查发布内容
     */
    protected boolean isContentEmpty() {
        // True only when every part of the form is empty: title, body text, images, voice URL,
        // mentions, vote cars and texts, tags, and both video paths.
        String title = titleEditText.getOriginalText().toString();
        Pair<String, List<TopicImageModel>> pair = PublishValidator.buildReplyContent(contentView);
        Media media = msgView.getVoiceView().getMediaData();
        Map<String, String> users = contentView.getAtFriend();
        List<ForumCarModel> cars = msgView.getRankView().getVoteCars();
        List<String> text = msgView.getRankView().getVoteText();
        String videoPath = contentView.getVideoView().getPath();
        String videoCompressed = null;
        try {
            videoCompressed = contentView.getVideoView().getTransPath();
        } catch (TopicException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(title)
                && TextUtils.isEmpty(pair.first)//
                && (pair.second == null || pair.second.isEmpty())//
                && (media == null || TextUtils.isEmpty(media.getUrl()))//
                && (users.isEmpty())//
                && (cars.isEmpty())//
                && (text.isEmpty())
                && (tagView.getTags() == null || tagView.getTags().isEmpty())//
                && TextUtils.isEmpty(videoPath)//
                && TextUtils.isEmpty(videoCompressed);
    }

    /**
     * 如果没输入内容, 则不保存
     */
    protected void saveDraft() {
        // Status 16 is used for the auto-save. A model with draft id 0 has never been stored, so
        // it is inserted; otherwise the stored record is updated.
        if (submitting) {
            return;
        }
        Pair<String, List<TopicImageModel>> pair = PublishValidator.buildReplyContent(contentView);
        saveImages(pair);
        if (draftModel != null) {
            if (draftModel.getDraftId() == 0)
                saveNewDraft(16, pair, true);
            else
                sendDraft(draftModel, 16, pair, true);
        } else {
            saveNewDraft(16, pair, true);
        }
    }

    /**
     * save images to db. delete old draft images before saving.
     */
    protected void saveImages(Pair<String, List<TopicImageModel>> pair) {
        // Only a stored draft (id > 0) has its images rewritten; the old rows are deleted first so
        // repeated saves do not duplicate them.
        if (draftModel != null && draftModel.getDraftId() > 0) {
            SendManager.getCache(getContext()).deleteImages(draftModel.getDraftId());
            SendManager.getCache(getContext()).saveTopicImages(pair.second, draftModel.getDraftId());
        }
    }

    protected boolean sendDraft(ForumDraftModel model, int status, Pair<String, List<TopicImageModel>> pair, boolean shouldThrow) {
        // After a successful build, a form that has become empty deletes the stored record instead
        // of updating it.
        boolean success = PublishValidator.saveDraft(getActivity(), model, chelunhuiView, titleEditText, contentView, msgView, status, pair, shouldThrow);
        if (success) {
            fillDraftExtra(model, model.getExtra());
            if (!isContentEmpty()) {
                getDraftService().updateDraft(model);
            } else {
                getDraftService().deleteDraft(model.getDraftId());
            }
        }
        return success;
    }

    /**
     * 填充草稿的额外信息
     */
    protected void fillDraftExtra(ForumDraftModel model, ForumDraftModel.DraftExtra ext) {
        // The "from" argument becomes the draft's custom type, or "其他" when it is absent.
        ext.setCustomType(getArguments() != null ? getArguments().getString("from", "其他") : "其他");
    }

    protected boolean saveNewDraft(int status, Pair<String, List<TopicImageModel>> pair, boolean shouldThrow) {
        ForumDraftModel model = new ForumDraftModel();
        boolean success = PublishValidator.saveDraft(getActivity(), model, chelunhuiView, titleEditText, contentView, msgView, status, pair, shouldThrow);
        // A new draft is stored only if the form has content. The stored record is then re-read so
        // that draftModel has id > 0 and later saves update it instead of inserting again.
        if (success && !isContentEmpty()) {
            fillDraftExtra(model, model.getExtra());
            int draftId = getDraftService().insertDraft(model);
            if (draftId > 0) {
                draftModel = getDraftService().queryDraft(draftId);
            }
        }
        return success;
    }

    protected void restoreDraft(ForumDraftModel ret) {
        if (ret == null) {
            return;
        }
        // Stored fields map back to the form as the code reads them: location fills the title,
        // forumName the body, nickname holds the mention map as JSON, and title and topic rebind
        // the forum.
        List<ForumDraftModel.Image> images = getDraftService().getImages(ret.getDraftId());
        titleEditText.setText(NumberParser.nullToEmpty(ret.getLocation()));
        contentView.setText(NumberParser.nullToEmpty(ret.getForumName()));
        contentView.addImages(images);

        // The mention map is parsed only when there is body text and the JSON is non-empty.
        if (!TextUtils.isEmpty(ret.getForumName())
                && !TextUtils.isEmpty(ret.getNickname())) {
            Map<String, String> friends = GsonHolder.getGson().fromJson(ret.getNickname(), new TypeToken<Map<String, String>>() {
            }.getType());
            contentView.setAtFriend(friends);
        }
        contentView.restoreDraft(ret);
        msgView.restoreDraft(ret);
        tagView.restoreDraft(ret);
        chelunhuiView.bindForum(ret.getTitle(), ret.getTopic());
    }
}
