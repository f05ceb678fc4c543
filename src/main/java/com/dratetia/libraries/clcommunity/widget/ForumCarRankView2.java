/*
 * Shows a two-option car vote as a card: both cars with image, name, model and price, a status
 * line, a total count, and either vote buttons or per-option results. setModel and refreshView
 * draw the card from a shared ForumTopicModel, and bindVoteItem fills each half. A vote goes
 * through submitVote to TopicManageViewModel. The observer wired in setViewModel copies the new
 * vote state into the model and posts it as a TopicParams event on EventBus. Every attached card
 * for the same vote, this one included, receives it in onEvent and redraws. setModel must run
 * before any refresh, vote result or event reaches the card, because those paths dereference model
 * without checking it.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.event.TopicParams;
import com.dratetia.libraries.clcommunity.extra.mirror.MirrorXTransform;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel;
import com.dratetia.libraries.clcommunity.util.LoginHelper;
import com.dratetia.libraries.clcommunity.util.UrlRouter;
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

import com.dratetia.support.transform.ImageRequest2.ImageRequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ForumCarRankView2 extends LinearLayout {

    /**
     * Shared vote state: set by setModel and overwritten in place by onEvent and by the view-model
     * observer, so other holders of the same object see the updates.
     */
    private ForumTopicModel model;
    /**
     * Stays null until setViewModel runs; until then submitVote returns without sending anything.
     */
    private TopicManageViewModel viewModel;

    private TextView statusText;
    private TextView totalCountText;

    private LinearLayout contentLayout;
    private ImageView firstImage;
    private TextView firstCar;
    private TextView firstType;
    private TextView firstPrice;
    private View firstVote;

    private ImageView secondImage;
    private TextView secondCar;
    private TextView secondType;
    private TextView secondPrice;
    private View secondVote;

    private ImageView vsImage;

    /**
     * Written by updateTotalCount only when results are shown, and read by bindVoteItem only in
     * that same branch, so a percentage never uses a total from another state.
     */
    private int totalVotes;
    private TextView equalsText;
    /**
     * Both flags are recomputed at the start of refreshView before bindVoteItem reads them;
     * calling bindVoteItem on its own would use the previous refresh's values.
     */
    private boolean hasVoted = false;
    private boolean isOwnPost = false;
    /**
     * Looked up once when the view is built; the car-image click does nothing while it is null.
     */
    private ClbaojiaCourierClient courierClient= CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);


    public ForumCarRankView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumCarRankView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void bindViews(View view) {
        firstImage = (ImageView) view.findViewById(R.id.rank_item_img_first);
        firstCar = (TextView) view.findViewById(R.id.rank_item_car_first);
        firstType = (TextView) view.findViewById(R.id.rank_item_type_first);
        firstPrice = (TextView) view.findViewById(R.id.rank_item_price_first);
        firstVote = view.findViewById(R.id.rank_item_vote_first);

        secondImage = (ImageView) view.findViewById(R.id.rank_item_img_second);
        secondCar = (TextView) view.findViewById(R.id.rank_item_car_second);
        secondType = (TextView) view.findViewById(R.id.rank_item_type_second);
        secondPrice = (TextView) view.findViewById(R.id.rank_item_price_second);
        secondVote = view.findViewById(R.id.rank_item_vote_second);

        vsImage = (ImageView) view.findViewById(R.id.rank_item_vs);
    }

    /**
     * The outer layout is inflated into this view, and the two-car row is inflated separately and
     * appended to contentLayout. bindViews must run first so that onLayout and refreshView find
     * their image and text fields.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusText = (TextView) findViewById(R.id.forum_rank_statue);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        equalsText = (TextView) findViewById(R.id.forum_rank_equals);
        contentLayout = (LinearLayout) findViewById(R.id.forum_rank_content);
        View view1 = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank2, null);
        bindViews(view1);
        contentLayout.addView(view1);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events tagged 3007, received while the card is visible, for this card's vote, and with
     * hasMore set are applied. The sender sets hasMore only when there are exactly two options.
     * The forum, images and tags fields carry the vote, the user's vote records and the options.
     */
    @Subscribe
    public void onEvent(TopicParams params) {
        if (params.pageIndex != 3007 || getVisibility() != View.VISIBLE) {
            return;
        }
        if (model == null || params.forum == null || !isSameVote(params.forum)) {
            return;
        }
        if (model == null || !params.hasMore) {
            return;
        }

        model.vote = params.forum;
        model.user_vote = params.images;
        model.vote_options = params.tags;

        refreshView();
    }

    /**
     * The images are placed by hand after the normal layout pass, and layout() reads the values as
     * offsets inside each image's own parent. Example at 3 px per dp on a 1080 px wide card: the
     * second image starts at 540 + 60 = 600 and both images start at top 45.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int originalWidth = getMeasuredWidth() / 2 + DensityUtils.dp2px(20.0F);
        int second_left = originalWidth;
        int second_top = DensityUtils.dp2px(15.0F);
        int second_right = second_left + secondImage.getMeasuredWidth();
        int second_bottom = second_top + secondImage.getMeasuredHeight();
        secondImage.layout(second_left, second_top, second_right, second_bottom);

        int first_left = DensityUtils.dp2px(10.0F);
        int first_top = second_top;
        int first_right = first_left + firstImage.getMeasuredWidth();
        int first_bottom = first_top + firstImage.getMeasuredHeight();
        firstImage.layout(first_left, first_top, first_right, first_bottom);

        // Centres the VS image in the gap between the two cars. With the first image at 30..330
        // and a 90 px VS image, the left edge is 330 + (600 - 330) / 2 - 45 = 420.
        int pkLeft = first_right + (second_left - first_right) / 2 - vsImage.getMeasuredWidth() / 2;
        int pkTop = first_top;
        int pkRight = pkLeft + vsImage.getMeasuredWidth();
        int pkBottom = pkTop + vsImage.getMeasuredHeight();
        vsImage.layout(pkLeft, pkTop, pkRight, pkBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Expects a non-null model with non-null vote info, because refreshView reads model.vote.st
     * once the options are valid.
     */
    public void setModel(ForumTopicModel model) {
        this.model = model;

        refreshView();
    }

    /**
     * Scopes the view model to the fragment. Any topic result with code 1 whose vote matches this
     * card and whose options are present is written into the model and rebroadcast, so cards
     * sharing the vote redraw through onEvent.
     */
    public void setViewModel(Fragment fragment) {
        viewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel.class);
        viewModel.getTopicResult().observe(fragment, rootPageResponse -> {
            if (rootPageResponse == null) return;
            if (rootPageResponse.getCode() != 1) return;
            if (rootPageResponse.getData() == null || rootPageResponse.getData().getVote() == null || rootPageResponse.getData().getOptions() == null || !isSameVote(rootPageResponse.getData().getVote())) {
                return;
            }
            model.vote = rootPageResponse.getData().getVote();
            model.vote_options = rootPageResponse.getData().getOptions();
            model.user_vote = rootPageResponse.getData().getUser_vote();

            // The title field carries the poster's uid. hasMore is true only for exactly two
            // options, which onEvent requires before redrawing.
            TopicParams event = new TopicParams();
            event.forum = model.vote;
            event.title = model.getUid();
            event.images = model.user_vote;
            event.tags = model.vote_options;
            event.hasMore = model.getVote_options().size() != 2 ? false : true;
            event.pageIndex = 3007;
            EventBus.getDefault().post(event);
        });
    }

    /**
     * Adds each option's user_count. An unparsable or null count throws inside parseInt and counts
     * as 0, so counts "3", "x" and "5" give "共8票".
     */
    private void updateTotalCount(List<ForumTopicModel.VoteOption> options) {
        totalVotes = 0;
        if (options != null && !options.isEmpty()) {
            for (ForumTopicModel.VoteOption option : options) {
                try {
                    totalVotes = totalVotes + Integer.parseInt(option.user_count);
                } catch (Throwable e) {
                    totalVotes = totalVotes + 0;
                }
            }
        }

        totalCountText.setText(String.format("共%d票", totalVotes));
    }

    public void refreshView() {
        // A null option list or one with fewer than two options hides the whole card.
        List<ForumTopicModel.VoteOption> options = model.getVote_options();
        if (options == null || options.size() < 2) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The card counts as the user's own post only when a local uid exists and equals the
        // topic's uid; an empty uid never matches.
        String userId = UserInfoPrefs.getUserInfo(getContext()).uid;
        final List<DratetiaTopicRecord> user_votes = model.user_vote;
        hasVoted = user_votes != null && user_votes.size() > 0;
        isOwnPost = !TextUtils.isEmpty(userId) && TextUtils.equals(model.getUid(), userId);
        // 投过票或是发起人才显示总票数
        if (hasVoted || isOwnPost) {
            updateTotalCount(options);
        } else {
            totalCountText.setText("投票后查看结果");
        }


        // A state of 0 or 2 shows the closed text even when the user has voted.
        if (model.vote.st == 0 || model.vote.st == 2) {
            statusText.setText("投票已关闭");
        } else if (hasVoted) {
            //已经投过票
            statusText.setText("您已投票");
        } else {
            //未投票
            statusText.setText("投票进行中");
        }

        // Joins the options' car ids with commas, so "101" and "202" give "101,202". While the
        // joined text is still empty, an id replaces it instead of being appended, so an empty
        // first id is dropped without a leading comma.
        equalsText.setOnClickListener(v -> {
            String carIds = "";
            for (ForumTopicModel.VoteOption option : options) {
                if (TextUtils.isEmpty(carIds)) {
                    carIds = option.yc_car_id;
                } else {
                    carIds += ("," + option.yc_car_id);
                }
            }
            CarCompareLauncher.openCarConfigCompare(getContext(), carIds);
        });


        // These calls run after updateTotalCount, so each option's percentage is taken from the
        // fresh total; only the first two options are drawn.
        bindVoteItem(firstVote, options.get(0), user_votes, firstImage, firstCar, firstType, firstPrice);
        bindVoteItem(secondVote, options.get(1), user_votes, secondImage, secondCar, secondType, secondPrice);

        // The first image goes through Glide with a mirroring transform, and the second through
        // the shared ImageLoader. Both use the same grey placeholder while loading.
        Glide.with(getContext()).load(options.get(0).url)
                .transform(new MirrorXTransform(getContext()))
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .into(firstImage);
        Context context = secondImage.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(options.get(1).url);
        builder.into(secondImage);
        builder.placeholder(new ColorDrawable(0xffe9e9e9));
        ImageLoader.load(context, builder.build());
    }

    /**
     * Switches one half of the card between the vote button and the results (count, percentage and
     * ring), and fills the car text. It also replaces the click handlers on each refresh, so they
     * always refer to the current option.
     */
    private void bindVoteItem(View view, final ForumTopicModel.VoteOption item, List<DratetiaTopicRecord> users, ImageView carImage, TextView carName, TextView carType, TextView carPrice) {
        final ImageView voteImage = view.findViewById(R.id.forum_rank_car_vote);
        final CircleProgressBar progressBar = view.findViewById(R.id.forum_rank_progress);
        final TextView progressText = view.findViewById(R.id.forum_rank_progress_text);
        final TextView progressPercent = view.findViewById(R.id.forum_rank_progress_percent);
        final TextView progressPerson = view.findViewById(R.id.forum_rank_progress_person);

        if (isOwnPost || hasVoted) {
            progressPerson.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            progressPercent.setVisibility(VISIBLE);
            progressText.setVisibility(VISIBLE);
            voteImage.setVisibility(GONE);
            //进度条
            int userCount = 0;
            try {
                userCount = Integer.parseInt(item.user_count == null || TextUtils.isEmpty(item.user_count) ? "0" : item.user_count);
            } catch (Throwable e) {
            }
            progressPerson.setText(String.format("%d人", userCount));
            int percent = 0;
            if (totalVotes > 0) {
                // The percentage is truncated toward zero: 2 of 3 votes gives 66, and 1 of 3 gives
                // 33.
                percent = (int) (userCount * 100.0f / totalVotes);
            }
            // A 0% option still draws a progress of 1 so the ring is not empty, while the label
            // keeps showing 0.
            progressBar.setProgress(percent == 0 ? 1 : percent);
            progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
            progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            progressPercent.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            progressPerson.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));

            progressText.setText(String.format("%d", percent));
        } else {
            progressPerson.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            progressPercent.setVisibility(GONE);
            progressText.setVisibility(GONE);
            voteImage.setVisibility(VISIBLE);
        }
        carName.setText(item.name);
        carType.setText(item.model);

        // A missing price and a price of "0" both show the no-quote text; any other value gets the
        // unit appended.
        if (TextUtils.isEmpty(item.price) || TextUtils.equals(item.price, "0")) {
            carPrice.setText("暂无报价");
        } else {
            carPrice.setText(String.format("%s万", item.price));
        }


        voteImage.setOnClickListener(v -> submitVote(item));
        carImage.setOnClickListener(v -> {
            String carId = item.yc_car_id;
            if (courierClient == null) {
                return;
            }
            UrlRouter.openUrl(v.getContext(), "exampleapp://carlib.example/car/style/" + carId);
        });

        // A record of this user for this option highlights it and ends the loop, so a later
        // record cannot grey it again. An empty local uid stops the loop and keeps the grey set
        // above.
        if (users == null || users.isEmpty()) return;
        for (DratetiaTopicRecord user : users) {
            String userId = UserInfoPrefs.getUserInfo(view.getContext()).uid;

            if (TextUtils.isEmpty(userId)) return;
            if (TextUtils.equals(userId, user.uid) && TextUtils.equals(item.oid, user.oid)) {
                progressBar.setProgressColor(getResources().getColor(R.color.clTextColorHighlight));
                progressText.setTextColor(getResources().getColor(R.color.clTextColorHighlight));
                progressPercent.setTextColor(getResources().getColor(R.color.clTextColorHighlight));
                progressPerson.setTextColor(getResources().getColor(R.color.clTextColorHighlight));
                break;
            } else {
                progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
                progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                progressPercent.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                progressPerson.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));

            }
        }
    }

    /**
     * Sends a one-element list holding the option id for the topic's fid and tid. Nothing is sent
     * without a view model or when LoginHelper.login returns false; the login callback passed here
     * is empty.
     */
    private void submitVote(ForumTopicModel.VoteOption item) {
        String oids = item.oid;
        ArrayList<String> ids = new ArrayList<>();
        ids.add(oids);
        if (viewModel == null) return;
        if (!LoginHelper.login(getContext(), () -> {})) return;

        viewModel.createVote(model.getFid(), model.getTid(), ids);
    }

    /**
     * Matches on fid, tid and vid with null-tolerant comparison, and only for vote type 1. It
     * needs model.vote to be set.
     */
    private boolean isSameVote(ForumTopicModel.VoteInfo vote) {
        return TextUtils.equals(vote.fid, model.vote.fid) && TextUtils.equals(vote.tid, model.vote.tid) && TextUtils.equals(vote.vid, model.vote.vid) && vote.vote_type == 1;
    }
}
