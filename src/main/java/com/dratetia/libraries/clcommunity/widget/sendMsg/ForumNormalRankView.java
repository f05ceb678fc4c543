/*
 * Renders a forum topic's vote as numbered option rows and lets the user vote from them. bindTopic
 * picks one of three row styles from the vote's status, its type and whether the user has already
 * voted: result rows with proportional progress bars, single-select rows that submit on tap, or
 * multi-select rows with check marks and a submit button. Votes go through the
 * TopicManageViewModel set by setViewModel; a successful result for the same vote is posted on
 * EventBus with pageIndex 3007, and onEvent in each attached instance writes the new data into its
 * model and rebinds. The selected ids and the vote total are fields shared by the binding methods,
 * so setViewModel must run before any row is tapped and the total must be counted before result
 * rows are bound.
 */
package com.dratetia.libraries.clcommunity.widget.sendMsg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.TopicParams;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.dratetia.DratetiaTopicRecord;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicManageViewModel;
import com.dratetia.libraries.clcommunity.util.LoginHelper;
import com.dratetia.libraries.clcommunity.util.SafeParser;
import com.dratetia.libraries.clcommunity.prefs.UserInfoPrefs;
import com.dratetia.libraries.clcommunity.widget.TextProgressBar;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RestrictTo(RestrictTo.Scope.LIBRARY) public class ForumNormalRankView extends LinearLayout {
    
    /**
     * Sum of every option's user_count, recomputed by updateTotalCount on each bind and read by
     * bindProgressOption to turn each count into a percentage.
     */
    private int                   totalVotes;
    private LinearLayout          optionsContainer;
    private Button                submitButton;
    private TextView              totalCountText;
    private TextView              stateText;
    private TextView              titleText;
    private ForumTopicModel       topicModel;
    private TopicManageViewModel       viewModel;
    /**
     * Option ids sent with the next createVote call; shared by the single-select and multi-select
     * handlers, and a single-select tap replaces its contents with one id.
     */
    private ArrayList<String>     selectedOptionIds = new ArrayList<>();
    
    public ForumNormalRankView(Context context, AttributeSet attrs) {
        // Delegates so both constructors inflate and look up the same child views.
        this(context, attrs, -1);
    }
    
    public ForumNormalRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }                                       
    
    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // lookups below search within it.
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_normal_rank_layout, this, true);
        stateText = (TextView) findViewById(R.id.forum_rank_state);
        titleText = (TextView) findViewById(R.id.forum_rank_title);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        optionsContainer = (LinearLayout) findViewById(R.id.rank_options_container);
        submitButton = (Button) findViewById(R.id.rank_submit_btn);
    }                
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment and is undone on detach, so only on-screen
        // instances receive vote updates through onEvent.
        EventBus.getDefault().register(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Rebuilds every row from scratch and is also called from onEvent with updated data. The total
     * is counted first because bindProgressOption divides by it. A null or empty option list hides
     * the whole view.
     */
    public void bindTopic(ForumTopicModel forumTopicModel) {
        this.topicModel = forumTopicModel;
        updateTotalCount(forumTopicModel.getVote_options());
        optionsContainer.removeAllViews();
        if (forumTopicModel.getVote_options() != null && !forumTopicModel.getVote_options()
                .isEmpty()) {
            setVisibility(VISIBLE);
            ForumTopicModel.VoteInfo vote = forumTopicModel.vote;
            // Status 0 or 2 shows the result rows whether or not the user voted; showVotedOptions
            // then titles the vote as closed.
            if (vote.st == 2 || vote.st == 0) {
                showVotedOptions(forumTopicModel);
            } else {
                // vote.type 2 selects multi-select rows; any other value falls through to
                // single-select rows.
                int type = SafeParser.parseInt(vote.type);
                // A non-empty user_vote list counts as already voted, so results are shown instead
                // of selectable rows.
                boolean isUserVoted = forumTopicModel.user_vote != null && forumTopicModel.user_vote.size() != 0;
                if (isUserVoted) {
                    showVotedOptions(forumTopicModel);
                } else {
                    if (2 == type) {
                        showMultiSelectOptions(forumTopicModel.getVote_options(), forumTopicModel.vote);
                    } else {
                        showReadOnlyOptions(forumTopicModel.getVote_options(), forumTopicModel.vote);
                    }
                }
            }
        } else {
            setVisibility(GONE);
        }
    }
    
    /**
     * Handles updates posted by setViewModel of any instance, including this one; isSameVote keeps
     * other topics' vote views from taking the data. The event reuses TopicParams fields: forum
     * carries the vote info, images the user's vote records and tags the options.
     */
    @Subscribe public void onEvent(TopicParams topicParams) {
        // 3007 marks a vote result update
        if (topicParams.pageIndex == 3007 && topicParams.forum != null && topicModel != null
                && isSameVote(topicParams.forum)) {
            topicModel.vote = topicParams.forum;
            topicModel.user_vote = topicParams.images;
            topicModel.vote_options = topicParams.tags;
            bindTopic(topicModel);
        }
    }
    
    /**
     * The click handlers call createVote on this view model, so it must be set before rows are
     * tapped. The observer follows the fragment's lifecycle. On a result with code 1 that carries
     * vote and options for the same vote, it stores the data in topicModel and posts a 3007 event
     * instead of rebinding directly, so onEvent rebinds this view and any other attached view of
     * that vote.
     */
    public void setViewModel(Fragment context) {
        viewModel = ViewModelProviders.of(context).get(TopicManageViewModel.class);
        viewModel.getTopicResult().observe(context, result -> {
            if (result != null && result.getCode() == 1) {
                if (result.getData() != null && result.getData().getVote() != null
                        && result.getData().getOptions() != null) {
                    ForumTopicModel.VoteInfo vote = result.getData().getVote();
                    if (isSameVote(vote)) {
                        topicModel.vote = vote;
                        topicModel.vote_options = result.getData().getOptions();
                        topicModel.user_vote = result.getData().getUser_vote();
                        TopicParams param = new TopicParams();
                        param.forum = topicModel.vote;
                        param.title = topicModel.getUid();
                        param.images = topicModel.user_vote;
                        param.tags = topicModel.vote_options;
                        // hasMore is true only when the topic has exactly two options.
                        param.hasMore = topicModel.getVote_options().size() == 2;
                        param.pageIndex = 3007;
                        EventBus.getDefault().post(param);
                    }
                }
            }
        });
    }
    
    /**
     * Builds a single-select row with its progress bar hidden. Tapping anywhere on the row
     * replaces the selection with this option's id and submits it at once if LoginHelper.login
     * returns true; otherwise nothing is sent and the id stays selected.
     */
    private void bindResultOption(View optionView, ForumTopicModel.VoteOption option, int index) {
        TextProgressBar optionProgress = (TextProgressBar) optionView.findViewById(R.id.forum_rank_progress);
        TextView optionName = (TextView) optionView.findViewById(R.id.forum_rank_name);
        TextView optionCheck = (TextView) optionView.findViewById(R.id.forum_rank_check);
        optionCheck.setSelected(false);
        optionProgress.setProgress(1);
        optionProgress.setVisibility(GONE);
        optionName.setPadding(0, 0, 0, DensityUtils.dp2px(10f));
        // The caller numbers rows from 1, so index 2 with content "Blue" shows "2.Blue".
        optionName.setText(String.format("%d.%s", index, option.content));
        optionView.setOnClickListener(view -> {
            String oid = option.oid;
            selectedOptionIds.clear();
            selectedOptionIds.add(oid);
            boolean isLogin = LoginHelper.login(getContext(), () -> {
            });
            if (isLogin) {
                viewModel.createVote(topicModel.getFid(), topicModel.getTid(), selectedOptionIds);
            }
        });
    }
    
    /**
     * No submit button here, because each row submits on tap through bindResultOption; the fixed
     * labels mark the vote as open, single-select, with results shown only after voting.
     */
    private void showReadOnlyOptions(List<ForumTopicModel.VoteOption> voteOptions, ForumTopicModel.VoteInfo voteInfo) {
        submitButton.setVisibility(GONE);
        totalCountText.setText("投票后查看结果");
        titleText.setText("投票进行中");
        stateText.setText("单选");
        int index = 0;
        for (ForumTopicModel.VoteOption option : voteOptions) {
            index++;
            View optionView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindResultOption(optionView, option, index);
            optionView.setTag(option);
            optionsContainer.addView(optionView);
            // A 5dp spacer follows each row, so the container holds two children per option.
            View space = new View(getContext());
            space.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(5.0f)));
            optionsContainer.addView(space);
        }
    }
    
    /**
     * Clearing first keeps picks from an earlier bind out of the new rows, whose checks all start
     * unselected.
     */
    private void showMultiSelectOptions(List<ForumTopicModel.VoteOption> voteOptions, ForumTopicModel.VoteInfo voteInfo) {
        submitButton.setVisibility(VISIBLE);
        selectedOptionIds.clear();
        totalCountText.setText("投票后查看结果");
        titleText.setText("投票进行中");
        stateText.setText("多选");
        int index = 0;
        for (ForumTopicModel.VoteOption option : voteOptions) {
            index++;
            View optionView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindSelectableOption(optionView, option, index);
            optionView.setTag(option);
            optionsContainer.addView(optionView);
            View space = new View(getContext());
            space.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(5.0f)));
            optionsContainer.addView(space);
        }
        // Submit is enabled only while at least one id is selected. The list is cleared on
        // rebind, so only picks shown on these rows count here.
        if (selectedOptionIds == null || selectedOptionIds.size() == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }
    
    /**
     * Only the check view toggles selection; the row itself gets no click listener. The progress
     * bar is INVISIBLE rather than GONE, so it still takes up its space.
     */
    private void bindSelectableOption(View optionView, ForumTopicModel.VoteOption option, int index) {
        TextProgressBar optionProgress = (TextProgressBar) optionView.findViewById(R.id.forum_rank_progress);
        TextView optionName = (TextView) optionView.findViewById(R.id.forum_rank_name);
        TextView optionCheck = (TextView) optionView.findViewById(R.id.forum_rank_check);
        optionCheck.setVisibility(VISIBLE);
        optionCheck.setSelected(false);
        optionProgress.setProgress(1);
        optionProgress.setVisibility(INVISIBLE);
        optionName.setText(String.format("%d.%s", index, option.content));
        optionCheck.setOnClickListener(v -> {
            String oid = option.oid;
            // Tapping a checked option removes its id and tapping an unchecked one adds it; the
            // submit button is then enabled only while at least one id remains.
            if (selectedOptionIds.contains(oid)) {
                selectedOptionIds.remove(oid);
                optionCheck.setSelected(false);
            } else {
                selectedOptionIds.add(oid);
                optionCheck.setSelected(true);
            }
            if (selectedOptionIds == null || selectedOptionIds.size() == 0) {
                submitButton.setEnabled(false);
            } else {
                submitButton.setEnabled(true);
            }
        });
        // Each row sets an identical handler on the one shared submit button, so whichever is set
        // last behaves the same and sends every id in selectedOptionIds.
        submitButton.setOnClickListener(v -> {
            boolean isLogin = LoginHelper.login(getContext(), () -> {
            });
            if (isLogin) {
                viewModel.createVote(topicModel.getFid(), topicModel.getTid(), selectedOptionIds);
            }
        });
    }
    
    /**
     * Result rows show each option's count and proportional bar, and options the user picked are
     * highlighted. The title tells a closed vote (status 0 or 2) apart from one the user has voted
     * in.
     */
    private void showVotedOptions(ForumTopicModel forumTopicModel) {
        List<ForumTopicModel.VoteOption> voteOptions = forumTopicModel.getVote_options();
        ForumTopicModel.VoteInfo vote = forumTopicModel.vote;
        submitButton.setVisibility(GONE);
        ArrayList<DratetiaTopicRecord> recordList = forumTopicModel.user_vote;
        int index = 0;
        for (ForumTopicModel.VoteOption option : voteOptions) {
            index++;
            View optionView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindProgressOption(optionView, option, recordList, index);
            optionView.setTag(option);
            optionsContainer.addView(optionView);
            View space = new View(getContext());
            space.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(5.0f)));
            optionsContainer.addView(space);
        }
        // This path is reached for both single- and multi-select votes, so the type is read again
        // to pick the label.
        if (2 == SafeParser.parseInt(forumTopicModel.vote.type)) {
            stateText.setText("多选");
        } else {
            stateText.setText("单选");
        }
        if (vote.st == 0 || vote.st == 2) {
            titleText.setText("投票已关闭");
        } else {
            titleText.setText("您已投票");
        }
    }
    
    private void bindProgressOption(View optionView, ForumTopicModel.VoteOption option,
            List<DratetiaTopicRecord> recordList, int index) {
        TextProgressBar optionProgress = (TextProgressBar) optionView.findViewById(R.id.forum_rank_progress);
        TextView optionName = (TextView) optionView.findViewById(R.id.forum_rank_name);
        TextView optionCheck = (TextView) optionView.findViewById(R.id.forum_rank_check);
        
        // TextUtils.isEmpty treats null as empty, so a missing count shows as 0; a non-numeric one
        // also stays 0 because the parse error is swallowed.
        int userCount = 0;
        try {
            userCount = Integer.parseInt(TextUtils.isEmpty(option.user_count) ? "0" : option.user_count);
        } catch (Throwable ignored) {
        }
        optionProgress.setText(String.format("%d", userCount));
        // Truncated percentage of totalVotes: 3 of 7 votes gives (int)(300f / 7) = 42. When the
        // total is 0 the division is skipped.
        int progress = 0;
        if (totalVotes > 0) {
            progress = (int) (userCount * 100f / totalVotes);
        }
        // A 0 is raised to 1 so every option, including one with no votes, draws a minimal bar.
        progress = progress == 0 ? 1 : progress;
        optionProgress.setProgress(progress);
        optionName.setText(String.format("%d.%s", index, option.content));
        // A record matching both the stored user's uid and this option's oid gives the row the
        // highlighted background; with no stored uid the method returns without highlighting.
        if (recordList != null && !recordList.isEmpty()) {
            for (DratetiaTopicRecord record : recordList) {
                String uid = UserInfoPrefs.getUserInfo(optionView.getContext()).uid;
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                if (TextUtils.equals(uid, record.uid) && TextUtils.equals(option.oid, record.oid)) {
                    optionView.setBackgroundResource(R.drawable.clcom_selector_edf7ff_rect_state_bg);
                }
            }
        }
    }
    
    /**
     * A null, non-numeric or out-of-int-range count makes parseInt throw and adds nothing, so
     * counts "3", null and "4" total 7. The total text written here is later replaced by the
     * single- and multi-select modes with their own label.
     */
    private void updateTotalCount(List<ForumTopicModel.VoteOption> voteOptions) {
        totalVotes = 0;
        if (voteOptions != null && !voteOptions.isEmpty()) {
            for (ForumTopicModel.VoteOption option : voteOptions) {
                try {
                    totalVotes += Integer.parseInt(option.user_count);
                } catch (Throwable ignored) {
                    totalVotes += 0;
                }
            }
        }
        totalCountText.setText(String.format("共%d票", totalVotes));
    }
    
    /**
     * Votes match when fid, tid and vid are equal as strings (TextUtils.equals also counts two
     * nulls as equal) and the incoming vote has vote_type 0; any other vote_type is never applied.
     */
    private boolean isSameVote(ForumTopicModel.VoteInfo voteInfo) {
        return TextUtils.equals(voteInfo.fid, topicModel.vote.fid) && TextUtils
                .equals(voteInfo.tid, topicModel.vote.tid) && TextUtils
                .equals(voteInfo.vid, topicModel.vote.vid) && voteInfo.vote_type == 0;
    }
}
