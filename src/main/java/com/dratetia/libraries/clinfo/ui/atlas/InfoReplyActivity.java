/*
 * Shows the reply list of one community topic and lets the user reply, like, delete and moderate
 * replies. The screen is opened either with a serialized topic or with a tid and pid. With no
 * topic, the presenter fetches it first through loadPost and then calls onTopicLoaded, which loads
 * the first page. The presenter drives the list through the ReplyView callbacks, each of which
 * updates the adapter, the bottom bar or the tips. Row actions pass through a login check, and
 * some also pass through a blocked-user check, before Retrofit calls on CommunityApi run. On
 * success those calls edit reply models in place, lower the shown reply count and post an EventBus
 * event.
 */
package com.dratetia.libraries.clinfo.ui.atlas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareTarget.ShareListener;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.api.CommunityApi;
import com.dratetia.libraries.clinfo.base.BaseActivity2;
import com.dratetia.libraries.clinfo.bundle.BundleBuilder;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.base.ReplyTopicModel;
import com.dratetia.libraries.clinfo.share.PhotoShareInfo;
import com.dratetia.libraries.clinfo.ui.atlas.adapter.AtlasAdapter;

import com.dratetia.libraries.clinfo.ui.atlas.presenter.InfoPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.PostPagerPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.presenter.TopicPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter.ReplyPresenter;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.contract.ReplyView;
import com.dratetia.libraries.clinfo.ui.atlas.w.ReplyToMeAdapter;
import com.dratetia.libraries.clinfo.ui.detail.share.ShareDialogController;
import com.dratetia.libraries.clinfo.utils.AdminPermissions;
import com.dratetia.libraries.clinfo.utils.CountFormatter;
import com.dratetia.libraries.clinfo.utils.DeleteDialogs;
import com.dratetia.libraries.clinfo.utils.FloorUtils;
import com.dratetia.libraries.clinfo.utils.prefs.UserInfoPrefs;
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog;
import com.dratetia.libraries.clinfo.widget.ptr.ClInfoPtrRefresh;
import com.dratetia.libraries.clui.dialog.DialogFactory;
import com.dratetia.libraries.clui.dialog.ItemGridDialog;
import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clchelunhelper.common.LoginManager;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.libraries.clcommunity.util.NumberFormatter;
import com.dratetia.support.clutils.util.ViewUtils;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

/**
 * Acts as the view that ReplyPresenter drives. Most overridden ReplyView methods just forward to
 * the adapter, to tipsController or to the bottom send bar.
 */
public class InfoReplyActivity extends BaseActivity2 implements ReplyView<ReplyPresenter> {
    private ClInfoPtrRefresh refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AtlasAdapter adapter;
    private ReplyPresenter presenter;
    private TextView inputEditText;
    private View sendView;
    private LoadMoreView loadMoreView;
    private ImageView zanIcon;
    private TopicResponse.Topic topic;
    private ImageView shareIcon;
    private TextView commentCountView;
    /**
     * Holds the reply count as a number. It is seeded from topic.posts and lowered by one after
     * each successful delete or ban. commentCountView shows it formatted.
     */
    private int replyCount = 0;
    private ItemGridDialog actionDialog;
    private ShareDialogController shareHelper;
    /**
     * topicId is filled on both launch paths. replyPid is read only on the tid/pid path.
     */
    private String topicId, replyPid;
    /**
     * One shared row, created in initViews, that is put back into the list whenever a delete
     * leaves the adapter's items empty.
     */
    private ReplyToMeModel placeholderReply;
    private CommunityApi apiService;

    public InfoReplyActivity() {
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    /**
     * Used by both the back button and toolbar navigation. When the topic was never loaded, no
     * result is set and the activity simply finishes.
     */
    private void finishWithResult() {
        if (topic != null) {
            getIntent().putExtra("comment_admire", topic.is_admire);
            // The count is sent as the displayed, formatted text of the view, not as replyCount.
            getIntent().putExtra("comment_num", commentCountView.getText().toString());
            setResult(Activity.RESULT_OK, getIntent());
        }
        finish();
    }

    private void initPlaceholderReply() {
        placeholderReply = new ReplyToMeModel();
        placeholderReply.pid = "-2";
    }

    /**
     * Needs presenter, set in bindViews, because both the refresh handler and the first load call
     * it. The adapter is given the toolbar height and the measured height of the send bar.
     * Pull-to-refresh and the initial load request a page with 3, and the load-more footer
     * requests one with 4.
     */
    private void initViews25() {
        sendView = findViewById(R.id.send_view);
        adapter = new AtlasAdapter<>(InfoReplyActivity.this,
                (int) getResources().getDimension(R.dimen.clinfo_tool_bar_height), ViewUtils.measureHeight(sendView));
        layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.tieba_single_listview);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (ClInfoPtrRefresh) findViewById(R.id.main_ptr_frame);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list content is already at its top, so normal
                // scrolling is not taken over by the refresh header.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadPage(topicId, InfoReplyActivity.this, 3);
            }
        });
        loadMoreView = new LoadMoreView(this, R.drawable.clinfo_selector_transparent_tran_gray);
        loadMoreView.setOnMoreListener(() -> presenter.loadPage(topicId, InfoReplyActivity.this, 4));
        adapter.setMode(1);

        adapter.setListener(itemListener);
        // The load-more view is tied to the list and handed to the adapter. It is only shown as a
        // footer when showLoadMore adds it.
        loadMoreView.setListView(recyclerView);
        adapter.setHostView(loadMoreView);
        recyclerView.setAdapter(adapter);
        // This loading tip stays up until dismissTips, onTopicLoaded or a failure tip replaces it.
        tipsController.showLoading("正在加载中");
        // An empty topic means the screen was opened through the tid/pid start method.
        // onTopicLoaded then loads the first page once the topic arrives.
        if (ClutilsCheck.isEmpty(topic)) {
            presenter.loadPost(topicId);
        } else {
            applyTopicInfo();
            presenter.loadPage(topicId, InfoReplyActivity.this, 3);
        }
    }

    /**
     * Hands the topic's type and manager flags to the reply rows, which read them for the manage
     * action and for hiding the reply actions.
     */
    private void applyTopicInfo() {
        ReplyTopicModel topicInfo = new ReplyTopicModel();
        topicInfo.type = topic.type;
        topicInfo.is_manager = topic.is_manager;
        topicInfo.is_son_manager = topic.is_son_manager;
        // Relies on adapter already being built. It runs again from onTopicLoaded whenever a
        // fetched topic replaces the current one.
        adapter.getUserAdapter().setTopicInfo(topicInfo);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult, so the caller still gets the admire flag and the
        // count.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Tapping the input field hands the reply off to the presenter with the topic id and 101.
        if (id == R.id.send_input_et) {
            // send_input_et
            presenter.replyAsync(topicId, 101);
        } else if (id == R.id.comment_icon_iv) {
            // comment_icon_iv
            presenter.onDestroy();
        } else if (id == R.id.zan_icon_iv) {
            // zan_icon_iv
            if (ClutilsCheck.isNotEmpty(topic)) {
                presenter.admireAsync(topic, v);
            }
        } else if (id == R.id.share_icon_iv) {
            // share_icon_iv
            presenter.refreshView();
        }
    }

    /**
     * Broadcasts the topic id, the displayed count text and the admire flag over EventBus, with
     * type 3002, for any subscriber. Nothing is sent while the topic is still unknown.
     */
    private void postReplyCountEvent() {
        if (ClutilsCheck.isEmpty(topic)) return;
        BundleBuilder builder = new BundleBuilder();
        builder.withType(3002);
        Bundle args = new Bundle();
        args.putString("reply_news_list_item_topicid", topic.tid);
        args.putString("reply_news_count", commentCountView.getText().toString());
        // The int flag becomes a string by concatenation, so 1 is sent as "1".
        args.putString("reply_album_zan", topic.is_admire + "");
        builder.withBundle(args);
        org.greenrobot.eventbus.EventBus.getDefault().post(builder);
    }

    /**
     * Matches the two start overloads. On the "topic" extra, topicId comes from the parsed tid.
     * Otherwise it comes from the "tid" extra. If neither is present, topicId stays null and
     * initViews stops early.
     */
    private void readIntentExtras() {
        String topicJson = getIntent().getStringExtra("topic");
        if (topicJson != null) {
            topic = new Gson().fromJson(topicJson, TopicResponse.Topic.class);
            topicId = topic.tid;
        } else {
            topicId = getIntent().getStringExtra("tid");
            replyPid = getIntent().getStringExtra("pid");
        }
    }

    private void setupToolbar() {
        getToolbar().setTitle("评论");
        getToolbar().setNavigationOnClickListener(v -> finishWithResult());
    }

    /**
     * The API service and the presenter are created here, before initViews25 and any callback use
     * them. The send bar starts hidden and is shown by showLoadMore, removeLoadMore or
     * hideLoadMore once a page load reports back.
     */
    private void bindViews() {
        apiService = ApiFactory.create(CommunityApi.class);
        presenter = createPresenter();
        inputEditText = (TextView) findViewById(R.id.send_input_et);
        sendView = findViewById(R.id.send_view);
        sendView.setVisibility(View.GONE);

        inputEditText = (TextView) findViewById(R.id.send_input_et);
        View commentIcon = findViewById(R.id.comment_icon_iv);
        shareIcon = (ImageView) findViewById(R.id.share_icon_iv);
        zanIcon = (ImageView) findViewById(R.id.zan_icon_iv);
        commentCountView = (TextView) findViewById(R.id.comment_text);

        inputEditText.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        zanIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Only an intent-supplied topic can fill the like icon and count here. On the tid/pid path
        // onTopicLoaded does the same work later.
        if (topic != null) {
            // An is_admire of 1 picks the already-liked drawable. Any other value picks the plain
            // one.
            if (topic.is_admire == 1) {
                zanIcon.setImageResource(R.drawable.clinfo_ic_topic_admire_small);
            } else {
                zanIcon.setImageResource(R.drawable.clinfo_bottom_zan_icon_v);
            }
            replyCount = topic.posts;
            commentCountView.setText(CountFormatter.formatCount(replyCount));
        }
    }

    @Override
    public void showMessage(String message) {
        tipsController.showFailure(message);
    }

    @Override
    public void dismissTips() {
        tipsController.dismiss();
    }

    /**
     * Unlike hideLoadMore, this leaves the load-more view's own visibility unchanged.
     */
    @Override
    public void removeLoadMore() {
        adapter.removeFooter();
        loadMoreView.reset();
        sendView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setInputHint(String hint) {
        inputEditText.setHint(hint);
    }

    @Override
    public void showLoadMore() {
        // The footer is added in its plain state, since showSeeMore gets false.
        adapter.addFooter(loadMoreView);
        loadMoreView.showSeeMore(false);
        sendView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the share controller lazily and reuses it on later calls. The image is the first
     * entry of topic.img only when the list, that entry and its url are all non-null. Otherwise
     * null is shared together with the tid and title.
     */
    @Override
    public void showShareDialog() {
        if (topic != null) {
            if (shareHelper == null) {
                shareHelper = new ShareDialogController(this);
            }
            String img = null;
            if (topic != null) {
                List<TopicResponse.Topic.ImageItem> imgList = topic.img;
                if (imgList != null && !imgList.isEmpty() && imgList.get(0) != null
                        && topic.img.get(0).url != null) {
                    img = topic.img.get(0).url;
                }
            }
            shareHelper.setShareData(new PhotoShareInfo(img, topic.tid, topic.title));
            shareHelper.setListener(new ShareListener() {

                @Override
                public void onSuccess(SharePlatform platform) {
                    // For TYPE_CHEYOU only a success is reported, with an icon tip. Its start,
                    // failure and cancel callbacks show nothing.
                    if (platform == SharePlatform.TYPE_CHEYOU) {
                        tipsController.showIconMessage("分享成功",
                                R.drawable.clinfo_widget_tips_dialog_success_icon);
                    } else {
                        tipsController.showSuccess("分享成功");
                    }
                }

                @Override
                public void onFailure(SharePlatform platform) {
                    if (platform != SharePlatform.TYPE_CHEYOU) {
                        // Only the failure tip is posted through runOnUiThread. The other
                        // callbacks touch tipsController directly.
                        runOnUiThread(() -> {
                            tipsController.showFailure("分享失败");
                        });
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

    /**
     * When the last item is visible, the list scrolls to position 1 only if the first visible
     * position is above 1. For example, with 20 items, first visible 15 and last visible 19 it
     * scrolls, but with first visible 0 or 1 it stays put. When the last item is not visible, it
     * always scrolls. The tip is shown in every case.
     */
    @Override
    public void scrollToSofa() {
        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            if (layoutManager.findFirstVisibleItemPosition() > 1) {
                recyclerView.scrollToPosition(1);
            }
        } else {
            recyclerView.scrollToPosition(1);
        }
        TipsUtils.show(this, "已成功达到沙发楼层");
    }

    @Override
    public void finishRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void onNetworkError() {
        tipsController.showNetworkError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.clinfo_activity_information_reply;
    }

    /**
     * The order matters: extras give topicId, bindViews creates the presenter, and initViews25
     * then uses that presenter to start loading.
     */
    @Override
    public void initViews() {
        readIntentExtras();
        // Without a topic id nothing is bound and no presenter exists. No view callback should be
        // reached after this early return.
        if (ClutilsCheck.isEmpty(topicId)) {
            return;
        }
        setupToolbar();
        bindViews();
        initViews25();

        initPlaceholderReply();
    }

    /**
     * Built as a field when the activity is constructed, so onBindReply can route through the same
     * listener. Every action runs only after LoginManager.requireLogin. Reply and praise also
     * proceed only when showIfBlocked returns false.
     */
    final ReplyToMeAdapter.ReplyActionListener itemListener =
            new ReplyToMeAdapter.ReplyActionListener() {
                @Override
                public void onBindReply(ReplyToMeModel model, ReplyToMeAdapter.ReplyViewHolder holder) {
                    // The blocked check runs here and again inside onReply after login.
                    holder.rightText.setOnClickListener(v -> {
                        if (!CommunityBlockedDialog.showIfBlocked(InfoReplyActivity.this,
                                getSupportFragmentManager())) {
                            itemListener.onReply(v, model);
                        }
                    });
                }

                @Override
                public void onReply(View v, ReplyToMeModel model) {
                    // Remembers the row last acted on before the login gate, which may run its
                    // callback later.
                    currentReply = model;

                    LoginManager.requireLogin(InfoReplyActivity.this,
                            () -> {
                                if (!CommunityBlockedDialog.showIfBlocked(InfoReplyActivity.this,
                                        getSupportFragmentManager())) {
                                    // The floor label is built from the model with 1 and is passed
                                    // with type 0.
                                    refreshTopicList(model.pid, FloorUtils.formatFloor(model, 1), 0);
                                }
                            });
                }

                @Override
                public void onPraise(View v, ReplyToMeModel model) {
                    currentReply = model;

                    LoginManager.requireLogin(InfoReplyActivity.this,
                            () -> {
                                if (!CommunityBlockedDialog.showIfBlocked(InfoReplyActivity.this,
                                        getSupportFragmentManager())) {
                                    // The animation and the like request both start from
                                    // playAdmireAnimation.
                                    playAdmireAnimation(v, model);
                                }
                            });
                }

                @Override
                public void onDelete(View v, ReplyToMeModel model, ClInfoUserInfo userInfo) {

                    // Delete first asks for confirmation. The confirmed path then checks login
                    // again in deleteReplyAfterLogin.
                    LoginManager.requireLogin(InfoReplyActivity.this,
                            () -> showDeleteDialog(model));
                }

                @Override
                public void onManage(View v, ReplyToMeModel model, ClInfoUserInfo userInfo) {

                    // Opens the moderator menu, which needs the row's user info for its ban state.
                    LoginManager.requireLogin(InfoReplyActivity.this,
                            () -> showReplyActionMenu(v, userInfo, model));
                }
            };

    /**
     * The presenter receives this activity as both context and view, plus four sub-presenters. The
     * inner ReplyPresenter is fully qualified because its simple name clashes with the imported
     * mvp ReplyPresenter.
     */
    public ReplyPresenter createPresenter() {

        return new ReplyPresenter(this,
                this,
                new PostPagerPresenter(),
                new TopicPresenter(),
                new com.dratetia.libraries.clinfo.ui.atlas.presenter.ReplyPresenter(),
                new InfoPresenter());
    }

    /**
     * Reached from playAdmireAnimation when the reply was already liked at the time of the check.
     */
    private void runAfterLogin(final String pid, final String
            tid) {

        LoginManager.requireLogin(InfoReplyActivity.this, () -> requestTopicAction(pid, tid));
    }

    /**
     * Sends unadmirePost with tid first and pid second. Code 1 is silent. Any other code shows the
     * server message, and the local toggle made by the animation is left as it is.
     */
    private void requestTopicAction(String pid, String tid) {
        Call<BaseResponse> call = apiService.unadmirePost(tid, pid);

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse apiResponse = response.body();
                if (apiResponse.code != 1) {
                    tipsController.showFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsController.showNetworkError();
            }
        });
    }

    /**
     * Like removeLoadMore, but it also sets the load-more view itself to GONE.
     */
    @Override
    public void hideLoadMore() {
        adapter.removeFooter();
        sendView.setVisibility(View.VISIBLE);
        loadMoreView.reset();
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * type 1 bans: the row stays, its content is replaced and the user is marked banned locally.
     * Any other type deletes: the row is removed from the list. Both outcomes mark the reply type
     * "1", restore the placeholder if the list is now empty, lower the count and post the count
     * event. A null body is shown as a network error.
     */
    private void banOrDeleteReply(final ReplyToMeModel
                                          reply, int type, ClInfoUserInfo userInfo, String reason) {
        Call<BaseResponse> call = apiService.deletePostByManager(reply.tid, reply.pid, type,
                reason);

        tipsController.showLoading("正在删除...");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse apiResponse = response.body();
                if (apiResponse == null) {
                    tipsController.showNetworkError();
                    return;
                }
                if (apiResponse.code == 1) {
                    reply.type = "1";
                    if (type == 1) {
                        reply.content = "此用户被关小黑屋中";
                        userInfo.is_ban = 1;
                    } else {
                        reply.type = "1";
                        // Removal matches the same object, so the content set on the next line
                        // only changes the detached model.
                        adapter.getItems().remove(reply);
                        reply.content = "\u6b64\u56de\u590d\u5df2\u88ab\u5220\u9664";
                    }
                    if (adapter.getItems().isEmpty()) {
                        adapter.getItems().add(placeholderReply);
                    }
                    adapter.notifyDataSetChanged();

                    tipsController.showSuccess("操作成功");
                    // Pre-decrement makes count the new value. For example, 5 replies display as 4
                    // afterwards.
                    int count = --replyCount;
                    commentCountView.setText(NumberFormatter.INSTANCE.formatCount(count));
                    postReplyCountEvent();
                } else {
                    tipsController.showFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsController.showNetworkError();
            }
        });
    }

    /**
     * Does nothing until the topic is loaded. Topic managers and admins pass 0 as the third dialog
     * argument, and everyone else passes is_son_manager. Item id 1 deletes and item id 2 bans or
     * unbans. A reply by the current user gets a confirmation dialog, while anyone else's reply
     * asks for a reason that is sent to the server.
     */
    private void showReplyActionMenu(View v, ClInfoUserInfo userInfo, final ReplyToMeModel
            reply) {
        if (topic == null) {
            return;
        }
        if (topic.is_manager == 1 || AdminPermissions.isAdmin(InfoReplyActivity.this)) {
            actionDialog = DeleteDialogs.createBanDialog(v.getContext(), userInfo.is_ban, 0);
        } else {
            actionDialog = DeleteDialogs.createBanDialog(v.getContext(), userInfo.is_ban,
                    topic.is_son_manager);
        }
        actionDialog.setOnItemClickListener(position -> {
            int id = actionDialog.getItemIdAt(position);
            if (id == 1) {
                // Compares the reply's uid with the stored id of the signed-in user to pick a
                // confirmation or a reason picker.
                if (reply.uid.equals(UserInfoPrefs.getUserId(InfoReplyActivity.this))) {
                    DialogFactory.createBuilder(InfoReplyActivity.this)
                            .setTitle("确定删除吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialog, which) ->
                                    banOrDeleteReplyGuarded(reply, 0, userInfo, null))
                            .show();
                } else {
                    ItemGridDialog dialog = DeleteDialogs.createDeleteReasonDialog
                            (InfoReplyActivity.this);
                    dialog.setOnItemClickListener(materialValues -> {
                        String content = dialog.getItemText(materialValues);
                        banOrDeleteReplyGuarded(reply, 0, userInfo, content);
                        dialog.dismiss();
                    });
                    dialog.setDialogTitle("请选择删除的原因");
                    dialog.show();
                }
            } else if (id == 2) {
                // For the current user's own reply, the message depends on ban state. When already
                // banned, confirming unbans through handleBanAction instead of deleting.
                if (reply.uid.equals(UserInfoPrefs.getUserId(InfoReplyActivity.this))) {
                    String message = userInfo.is_ban == 1 ? "取消关闭小黑屋" : "确定删除且关小黑屋？";
                    DialogFactory.createBuilder(InfoReplyActivity.this)
                            .setMessage(message)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialog, which) -> {
                                if (userInfo.is_ban == 1) {
                                    handleBanAction(reply, userInfo);
                                } else {
                                    banOrDeleteReplyGuarded(reply, 1, userInfo, null);
                                }
                            })
                            .show();
                } else {
                    // For another user who is already banned, the unban starts right away without
                    // a reason or a confirmation.
                    if (userInfo.is_ban == 1) {
                        handleBanAction(reply, userInfo);
                    } else {
                        ItemGridDialog dialog = DeleteDialogs.createDeleteReasonDialog
                                (InfoReplyActivity.this);
                        dialog.setOnItemClickListener(materialValues -> {
                            String content = dialog.getItemText(materialValues);
                            banOrDeleteReplyGuarded(reply, 1, userInfo, content);
                            dialog.dismiss();
                        });
                        dialog.setDialogTitle("请选择关小黑屋原因");
                        dialog.show();
                    }
                }
            }
            // The menu closes after any item, including ids other than 1 and 2, which do nothing.
            actionDialog.dismiss();
        });

        actionDialog.show();
    }

    /**
     * A null reply is dropped. Login is checked again before the manager request is sent.
     */
    private void banOrDeleteReplyGuarded(ReplyToMeModel model,
                                          int actionCode,
                                          ClInfoUserInfo userInfo,
                                          String reason) {
        if (model == null) {
            return;
        }
        LoginManager.requireLogin(this, () -> banOrDeleteReply(model,
                actionCode, userInfo, reason));
    }

    @Override
    public void removeReply(ReplyToMeModel model) {
        // Looks up the index so that only that row animates out. A reply that is not in the list
        // is ignored.
        int index = adapter.getItems().indexOf(model);
        if (index >= 0) {
            adapter.getItems().remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * Public entry used by the delete confirmation, which wraps the user's own delete in a login
     * check.
     */
    public void deleteReplyAfterLogin(ReplyToMeModel model) {

        LoginManager.requireLogin(InfoReplyActivity.this, () -> deleteReply(model));
    }

    /**
     * Deletes a reply through deletePost. Success is handled the same way as the manager delete
     * branch: the row is removed, the placeholder is restored if the list is empty, the count
     * drops by one and the event is posted. A null body counts as a network error.
     */
    private void deleteReply(final ReplyToMeModel reply) {
        Call<BaseResponse> call = apiService.deletePost(reply.tid, reply.pid);

        tipsController.showLoading("正在提交...");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse apiResponse = response.body();
                if (apiResponse == null) {
                    tipsController.showNetworkError();
                    return;
                }
                if (apiResponse.code == 1) {
                    reply.type = "1";
                    reply.content = "此回复已被删除";
                    adapter.getItems().remove(reply);
                    if (adapter.getItems().isEmpty()) {
                        adapter.getItems().add(placeholderReply);
                    }
                    adapter.notifyDataSetChanged();

                    tipsController.showSuccess("操作成功");
                    int count = --replyCount;
                    commentCountView.setText(NumberFormatter.INSTANCE.formatCount(count));
                    postReplyCountEvent();
                } else {
                    tipsController.showFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsController.showNetworkError();
            }
        });
    }

    private void runAfterLoginAdmire(final String pid, final String
            tid) {
        LoginManager.requireLogin(InfoReplyActivity.this, () -> requestAdmireAction(pid, tid));
    }

    /**
     * Sends admirePost with tid first. Code 1 needs no work, code 18 only redraws the list, and
     * any other code shows the server message.
     */
    private void requestAdmireAction(String pid, String tid) {
        Call<BaseResponse> call = apiService.admirePost(tid, pid);

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse apiResponse = response.body();
                switch (apiResponse.code) {
                    case 1:
                        break;
                    case 18:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        tipsController.showFailure(apiResponse.getMsg());
                        break;
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsController.showNetworkError();
            }
        });
    }

    @Override
    public void clearReplies() {
        adapter.clearItems();
    }

    /**
     * Only changes the shown text. replyCount, which later deletes count down from, stays the
     * same.
     */
    @Override
    public void setCommentCount(String replyTotal) {
        commentCountView.setText(replyTotal);
    }

    /**
     * The topic travels as a Gson JSON string under "topic". The cast requires an Activity
     * context, and the result returns through finishWithResult.
     */
    public static void start(Context context, TopicResponse.Topic topic, int requestCode) {
        Intent intent = new Intent(context, InfoReplyActivity.class);
        final String topicJson = new Gson().toJson(topic);
        intent.putExtra("topic", topicJson);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * No result is requested on this path. The topic is fetched by id once the screen opens.
     */
    public static void start(Context context, String tid, String pid) {
        Intent intent = new Intent(context, InfoReplyActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    private void showDeleteDialog(ReplyToMeModel reply) {
        DialogFactory.createBuilder(InfoReplyActivity.this)
                .setTitle("确定删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> deleteReplyAfterLogin(reply))
                .show();
    }

    @Override
    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    ///////////////////////////////////handle ban view
    public void handleBanAction(ReplyToMeModel reply,
                                ClInfoUserInfo userInfo) {
        // Both the user info and the loaded topic are needed. Without either, a short tip is shown
        // and nothing is sent.
        if (userInfo == null) {
            TipsUtils.show(this, "无法操作");
            return;
        }
        if (topic == null) {
            TipsUtils.show(this, "无法操作");
            return;
        }
        unbanUser(userInfo, reply);
    }

    /**
     * Sends unbanUser with the topic's fid, the user's uid and a fixed reason text. On success the
     * row's type becomes "1" when a row was given, and is_ban is reset to 0 so the next menu
     * offers a ban again.
     */
    private void unbanUser(ClInfoUserInfo userInfo, ReplyToMeModel model) {
        if (ClutilsCheck.isEmpty(topic)) {
            TipsUtils.show(this, "无法操作");
            return;
        }

        Call<BaseResponse> call = apiService.unbanUser(topic.fid, userInfo.uid,
                "前台操作");
        tipsController.showLoading("正在提交...");
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse apiResponse = response.body();
                if (apiResponse == null) {
                    tipsController.showNetworkError();
                    return;
                }
                if (apiResponse.code == 1) {
                    if (model != null) {
                        model.type = "1";
                        adapter.notifyDataSetChanged();
                    }
                    userInfo.is_ban = 0;
                    tipsController.showSuccess("操作成功");
                } else {

                    tipsController.showFailure(apiResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                tipsController.showNetworkError();
            }
        });
    }

    private void refreshTopicList(String pid, String floor, int type) {
        if (topic == null) {

        }
    }

    /**
     * On animation end, the like state flips locally and the list redraws. For example, admires
     * "3" with admired 0 becomes "4" with admired 1, and unliking at "0" keeps "0". An empty
     * admires value is treated as "0". Integer.parseInt throws on a non-numeric value.
     */
    private void playAdmireAnimation(final View v, final ReplyToMeModel model) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim
                .clinfo_forum_zan_scale_fade_anim);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v.getAnimation() != null) {
                    if (TextUtils.isEmpty(model.admires)) {
                        model.admires = "0";
                    }
                    if (model.admired == 1) {
                        model.admired = 0;
                        int count = Integer.parseInt(model.admires);
                        if (count > 0) {
                            model.admires = String.valueOf(count - 1);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        model.admired = 1;
                        int count = Integer.parseInt(model.admires);
                        model.admires = String.valueOf(count + 1);
                        adapter.notifyDataSetChanged();
                    }
                    v.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(animation);

        // Without a topic only the local toggle happens and no request is sent.
        if (topic == null) {
            return;
        }
        // This check reads the state before the toggle, because onAnimationEnd runs later. An
        // admired of 1 therefore sends the unlike request.
        if (model.admired == 1) {// 已赞过
            runAfterLogin(model.pid, topic.tid);
        } else {// 要赞
            runAfterLoginAdmire(model.pid, topic.tid);
        }
    }

    @Override
    public void addReply(ReplyToMeModel model) {
        // Appends at the end and redraws the whole list.
        adapter.getItems().add(model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Set by onReply and onPraise to the reply being acted on.
     */
    private ReplyToMeModel currentReply;

    @Override
    protected boolean shouldRegisterReceiver(IntentFilter intentFilter) {
        // Five actions are registered here, and onReceiveIntent acts on action_send_reply_end and
        // action_topic_remove.
        intentFilter.addAction("receiver_type_reply");
        intentFilter.addAction("receiver_login_success");
        intentFilter.addAction("action_send_reply_end");
        intentFilter.addAction("action_topic_remove");
        intentFilter.addAction("action_update_topic");

        return true;
    }

    @Override
    protected void onReceiveIntent(Intent intent) {
        if (TextUtils.equals(intent.getAction(),
                "action_send_reply_end")) {
            // Without the reply JSON the broadcast is ignored. The other three extras may parse to
            // null and are passed on as they are.
            if (intent.getStringExtra("topics_model_str") == null) {
                return;
            }
            ReplyToMeModel model = new Gson().fromJson(intent.getStringExtra("topics_model_str"),
                    ReplyToMeModel.class);
            ReplyTopicModel topicModel = new Gson().fromJson(intent.getStringExtra
                    ("reply_topic_model_str"),
                    ReplyTopicModel.class);
            Bundle reply = new Gson().fromJson(intent.getStringExtra
                    ("reply_user_model_str"), Bundle.class);
            ReplyToMeModel addReply = new Gson().fromJson(intent.getStringExtra
                    ("reply_quote_model_str"),
                    ReplyToMeModel.class);

            if (model == null) {
                return;
            }
            // Skips the merge while the activity is closing, because the adapter would be updated
            // after the screen goes away.
            if (isFinishing()) {
                return;
            }
            presenter.onReplyReceived(topicId, model, topicModel, reply, addReply,
                    InfoReplyActivity.this);
        } else if (TextUtils.equals(intent.getAction(),
                "action_topic_remove")) {
            // Finishes directly, without the result that finishWithResult would set.
            finish();
        }
    }

    @Override
    public void putUserInfo(String uid, ClInfoUserInfo userInfo) {
        // The map is shared with the adapter's rows. A later put for the same uid replaces the
        // earlier user info.
        adapter.getUserInfoMap().put(uid, userInfo);
    }

    @Override
    public void putUserInfos(Map<String, ClInfoUserInfo> userInfoMap) {
        adapter.getUserInfoMap().putAll(userInfoMap);
    }

    @Override
    public void appendReplies(List<ReplyToMeModel> data) {
        adapter.appendItems2(data);
    }

    @Override
    public void setAdmireEnabled(boolean enable) {
        zanIcon.setEnabled(enable);
    }

    @Override
    public void setAdmireIcon(int id) {
        zanIcon.setImageResource(id);
    }

    @Override
    public void putReply(String pid, ReplyToMeModel model) {
        // Stores the model under its pid in the adapter.
        adapter.putModel(pid, model);
    }

    /**
     * Replaces the topic only when the response carries one, then refreshes the row info, the like
     * icon and the count. The first page is requested with 3 even when the response is null.
     */
    @Override
    public void onTopicLoaded(TopicResponse response) {
        tipsController.dismiss();
        if (response != null && response.topic != null) {
            topic = response.topic;
            applyTopicInfo();
            if (topic.is_admire == 1) {
                zanIcon.setImageResource(R.drawable.clinfo_ic_topic_admire_small);
            } else {
                zanIcon.setImageResource(R.drawable.clinfo_bottom_zan_icon_v);
            }
            replyCount = response.topic.posts;
            commentCountView.setText(NumberFormatter.INSTANCE.formatCount(response.topic.posts));
        }
        presenter.loadPage(topicId, InfoReplyActivity.this, 3);
    }

    @Override
    public void onReset() {
    }

}
