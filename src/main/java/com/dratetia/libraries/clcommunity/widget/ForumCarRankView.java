/*
 * Shows a car vote attached to a forum topic: one row per option with the car's picture, name,
 * model and price, plus a status line, a total line and a compare button. setModel stores the
 * topic and calls refresh, which rewrites the text and reuses, adds or hides rows to match the
 * option count. Voting goes through the TopicManageViewModel set by setViewModel. Its result is
 * copied into the topic and posted on the default EventBus as a TopicParams with pageIndex 3007,
 * and each attached view holding the same vote refreshes from it unless hasMore is set. Counts and
 * percentages show only to the topic author or to a user who has voted.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.event.TopicParams;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel;
import com.dratetia.libraries.clcommunity.util.LoginHelper;
import com.dratetia.libraries.clcommunity.util.UrlRouter;
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ForumCarRankView extends LinearLayout {

    /**
     * Both flags are recomputed in refresh and read by bindOption to choose between showing
     * results and showing the vote button.
     */
    private boolean hasVoted = false;
    private boolean isAuthor = false;
    /**
     * Sum of all option counts, written by updateTotalCount. bindOption divides by it, so it must
     * be current before options are bound.
     */
    private int totalVotes;
    private TextView statusView, totalCountView, equalsButton;
    private ForumTopicModel topic;
    private LinearLayout contentLayout;
    private TopicManageViewModel viewModel;

    /**
     * Only checked for null before the car-detail links open; the module is looked up once per
     * view.
     */
    private final ClbaojiaCourierClient courierClient = CourierManager
            .getInstance().getModule(ClbaojiaCourierClient.class);

    public ForumCarRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void addOptionRow() {
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        layout.setOrientation(VERTICAL);

        View colum = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank_item, null);

        View dividing = new View(getContext());
        // A 1 px divider under each option's item.
        dividing.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        dividing.setBackgroundResource(R.color.clcom_divider);

        layout.addView(colum);
        layout.addView(dividing);

        // refresh reads this tag back as a VoteItemHolder, so every child of contentLayout must
        // come from here.
        layout.setTag(new VoteItemHolder(layout, this));

        contentLayout.addView(layout);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusView = findViewById(R.id.forum_rank_statue);
        totalCountView = findViewById(R.id.forum_rank_total_count);
        equalsButton = findViewById(R.id.forum_rank_equals);
        contentLayout = findViewById(R.id.forum_rank_content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, so detached views miss vote updates
        // and the bus drops its reference to them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode this runs on the posting thread. For this view's own posts,
     * that is the LiveData observer on the main thread.
     */
    @Subscribe()
    public void onEvent(TopicParams params) {
        // 3007 marks the events posted by setViewModel. The fields are reused: forum carries the
        // vote, images the user's votes and tags the options.
        if (params.pageIndex == 3007) {
            ForumTopicModel.VoteInfo vote = params.forum;
            if (vote != null && topic != null) {
                // Events with hasMore set leave this view unchanged; the poster sets it when there
                // are exactly two options.
                if (isSameVote(vote) && !params.hasMore) {
                    topic.vote = vote;
                    topic.user_vote = params.images;
                    topic.vote_options = params.tags;
                    refresh();
                }
            }
        }
    }

    public void setModel(ForumTopicModel model) {
        topic = model;
        refresh();
    }

    public void setViewModel(final Fragment fragment) {
        // The ViewModel is scoped to the fragment, and the observer is tied to the fragment's
        // lifecycle.
        viewModel = ViewModelProviders.of(fragment).get(TopicManageViewModel.class);
        viewModel.getTopicResult().observe(fragment, result -> {
            if (result == null) {
                return;
            }
            // Only results with code 1 and both a vote and an option list are applied; anything
            // else is dropped silently.
            if (result.getCode() != 1 || result.getData() == null
                    || result.getData().getVote() == null
                    || result.getData().getOptions() == null) {
                return;
            }

            // Nothing is refreshed here directly. The posted event comes back to onEvent of every
            // registered view, this one included while attached.
            if (isSameVote(result.getData().getVote())) {
                topic.vote = result.getData().getVote();
                topic.vote_options = result.getData().getOptions();
                topic.user_vote = result.getData().getUser_vote();

                TopicParams params = new TopicParams();
                params.forum = topic.vote;
                params.title = topic.getUid();
                params.images = topic.user_vote;
                params.tags = topic.vote_options;
                params.hasMore = topic.getVote_options().size() == 2;
                params.pageIndex = 3007;

                EventBus.getDefault().post(params);
            }
        });
    }

    public ForumCarRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void updateTotalCount(List<ForumTopicModel.VoteOption> options) {
        // Counts that are not integers add nothing, so options "3", "x" and "1" give a total of 4.
        totalVotes = 0;
        if (options != null && !options.isEmpty()) {
            for (ForumTopicModel.VoteOption op : options) {
                try {
                    totalVotes += Integer.parseInt(op.user_count);
                } catch (Throwable ignore) {
                    totalVotes += 0;
                }
            }
        }

        totalCountView.setText(String.format("共%d票", totalVotes));
    }

    public void refresh() {
        // topic must have been set. With no options the whole view is hidden and nothing else is
        // updated.
        List<ForumTopicModel.VoteOption> options = topic.getVote_options();
        if (options == null || options.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        String uid = UserInfoPrefs.getUserInfo(getContext()).uid;

        // A non-empty user_vote list is taken to mean the current user has voted.
        hasVoted = topic.user_vote != null && topic.user_vote.size() > 0;
        //是否是作者
        isAuthor = !TextUtils.isEmpty(uid) && TextUtils.equals(topic.getUid(), uid);

        if (hasVoted || isAuthor) {
            updateTotalCount(options);
        } else {
            totalCountView.setText("投票后查看结果");
        }

        // Vote state st values 0 and 2 both show as closed. Any other value shows as open, with
        // the message depending on whether the user voted.
        if (topic.vote.st == 0 || topic.vote.st == 2) {
            statusView.setText("投票已关闭");
        } else {
            if (hasVoted) {
                statusView.setText("您已投票");
            } else {
                statusView.setText("投票进行中");
            }
        }

        //数量不同时处理item view
        View itemView;
        int childCount = contentLayout.getChildCount();
        int optionCount = options.size();
        // Rows are reused. With 2 rows and 4 options the difference is -2, so two rows are added.
        // With 5 rows and 3 options it is 2, so rows 3 and 4 are hidden but stay in the layout.
        int diffCount = childCount - optionCount;
        if (diffCount < 0) {
            for (int i = 0; i < 0 - diffCount; i++) {
                addOptionRow();
            }
        } else {
            for (int i = 0; i < diffCount; i++) {
                itemView = contentLayout.getChildAt(optionCount + i);
                itemView.setVisibility(GONE);
            }
        }

        //更新item view
        for (int i = 0; i < options.size(); i++) {
            itemView = contentLayout.getChildAt(i);
            itemView.setVisibility(VISIBLE);
            // Storing the option on the holder changes what its click listeners act on, since they
            // read it at click time.
            VoteItemHolder itemHolder = (VoteItemHolder) itemView.getTag();
            ForumTopicModel.VoteOption option = options.get(i);
            itemHolder.setOption(option);

            bindOption(itemHolder, option, topic.user_vote);
        }

        // The listener is set again on each refresh and captures this call's option list.
        equalsButton.setOnClickListener(v -> {
            // Joins the car ids with commas in option order, so ids a, b and c give "a,b,c".
            String ycids = "";
            for (ForumTopicModel.VoteOption op : options) {
                if (TextUtils.isEmpty(ycids)) {
                    ycids = op.yc_car_id;
                } else {
                    ycids = ycids + "," + op.yc_car_id;
                }
            }

            CarCompareLauncher.openCarConfigCompare(getContext(), ycids);
        });
    }

    private void bindOption(VoteItemHolder itemHolder, ForumTopicModel.VoteOption option,
                            List<DratetiaTopicRecord> record) {
        Context context = itemHolder.iconView.getContext();

        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(option.url).into(itemHolder.iconView)
                .placeholder(new ColorDrawable(0xffe9e9e9));

        ImageLoader.load(context, builder.build());

        // Results mode shows the count, percentage and progress views and hides the vote button.
        // Otherwise only the vote button shows.
        if (isAuthor || hasVoted) {
            itemHolder.personText.setVisibility(VISIBLE);
            itemHolder.percentText.setVisibility(VISIBLE);
            itemHolder.progressBar.setVisibility(VISIBLE);
            itemHolder.progressText.setVisibility(VISIBLE);
            itemHolder.voteIcon.setVisibility(GONE);

            int count = 0;
            try {
                // An empty count reads as 0, and an unparsable one stays 0.
                count = Integer.parseInt(TextUtils.isEmpty(option.user_count) ? "0" : option.user_count);
            } catch (Throwable ignore) {
            }
            itemHolder.personText.setText(String.format("%d人", count));

            // The percent is truncated, so 1 vote of 3 gives 33. With a total of 0, every option
            // gets 0.
            int percent = totalVotes > 0 ? (int) (count * 100f / totalVotes) : 0;
            //当前的item至少有一点点颜色
            itemHolder.progressBar.setProgress(percent == 0 ? 1 : percent);
            itemHolder.progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
            itemHolder.progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            itemHolder.percentText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
            itemHolder.personText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));


            itemHolder.progressText.setText(String.format("%d", percent));
        } else {
            itemHolder.personText.setVisibility(GONE);
            itemHolder.percentText.setVisibility(GONE);
            itemHolder.progressBar.setVisibility(GONE);
            itemHolder.progressText.setVisibility(GONE);
            itemHolder.voteIcon.setVisibility(VISIBLE);
        }

        itemHolder.seriesText.setText(option.name);
        itemHolder.typeText.setText(option.model);

        // An empty price or "0" shows the no-price text. Otherwise the price gets the 万 suffix, so
        // "12.5" shows as 12.5万.
        if (TextUtils.isEmpty(option.price) || TextUtils.equals(option.price, "0")) {
            itemHolder.priceText.setText("暂无报价");
        } else {
            itemHolder.priceText.setText(String.format("%s万", option.price));
        }

        // Colours the option the current user picked with the highlight colour and stops at that
        // match. Each non-matching record first resets the colours to gray, and an empty uid
        // leaves them as they are.
        if (record != null && !record.isEmpty()) {
            for (DratetiaTopicRecord data : record) {
                String uid = UserInfoPrefs.getUserInfo(getContext()).uid;
                if (TextUtils.isEmpty(uid)) {
                    break;
                }

                if (TextUtils.equals(uid, data.uid)
                        && TextUtils.equals(option.oid, data.oid)) {
                    itemHolder.progressBar.setProgressColor(getResources().getColor(R.color.clTextColorHighlight));
                    itemHolder.progressText.setTextColor(getResources().getColor(R.color.clTextColorHighlight));
                    itemHolder.percentText.setTextColor(getResources().getColor(R.color.clTextColorHighlight));
                    itemHolder.personText.setTextColor(getResources().getColor(R.color.clTextColorHighlight));
                    break;

                } else {
                    itemHolder.progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
                    itemHolder.progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                    itemHolder.percentText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                    itemHolder.personText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
                }
            }
        }
    }

    private void submitVote(ForumTopicModel.VoteOption option) {
        String oid = option.oid;
        ArrayList<String> list = new ArrayList<>();
        list.add(oid);
        // The vote is sent only when a ViewModel is set and LoginHelper.login returns true. The
        // outcome arrives through the observer set up in setViewModel.
        if (viewModel != null && LoginHelper.login(getContext(), () -> {})) {
            viewModel.createVote(topic.getFid(), topic.getTid(), list);
        }
    }

    private boolean isSameVote(ForumTopicModel.VoteInfo voteInfo) {
        // Matches fid, tid and vid against the topic's vote and also requires vote_type 1;
        // topic.vote must be non-null.
        return TextUtils.equals(voteInfo.fid, topic.vote.fid)
                && TextUtils.equals(voteInfo.tid, topic.vote.tid)
                && TextUtils.equals(voteInfo.vid, topic.vote.vid)
                && voteInfo.vote_type == 1;
    }

    private static class VoteItemHolder {
        public View itemView;

        CircleProgressBar progressBar;

        TextView seriesText, typeText, priceText, progressText, percentText, personText;
        ImageView voteIcon, iconView;

        ForumTopicModel.VoteOption option;

        public void setOption(ForumTopicModel.VoteOption option) {
            this.option = option;
        }

        VoteItemHolder(ViewGroup parent, ForumCarRankView rankView) {
            // The row's first child is the inflated item layout; the second is the divider.
            itemView = parent.getChildAt(0);
            voteIcon = parent.findViewById(R.id.forum_rank_car_vote);
            progressBar = parent.findViewById(R.id.forum_rank_progress);
            progressText = parent.findViewById(R.id.forum_rank_progress_text);
            percentText = parent.findViewById(R.id.forum_rank_progress_percent);
            personText = parent.findViewById(R.id.forum_rank_progress_person);
            iconView = parent.findViewById(R.id.forum_rank_icon);
            seriesText = parent.findViewById(R.id.forum_rank_car_series);
            typeText = parent.findViewById(R.id.forum_rank_car_type_name);
            priceText = parent.findViewById(R.id.forum_rank_car_price_name);

            // Each listener reads option at click time, not when it is registered, so rows reused
            // by refresh act on their newest option.
            voteIcon.setOnClickListener(v -> rankView.submitVote(option));

            // Tapping the picture or anywhere on the item opens the same car style page for the
            // option's yc_car_id, but only when the courier module was found.
            iconView.setOnClickListener(v -> {
                String ycid = option.yc_car_id;
                if (rankView.courierClient != null) {
                    UrlRouter.openUrl(v.getContext(), "exampleapp://carlibrary.example/car/style/" + ycid);
                }
            });

            itemView.setOnClickListener(v -> {
                String ycid = option.yc_car_id;
                if (rankView.courierClient != null) {
                    UrlRouter.openUrl(v.getContext(), "exampleapp://carlibrary.example/car/style/" + ycid);
                }
            });
        }
    }
}
