/*
 * Shows a non-interactive preview of a single-select vote built from plain option strings, using
 * the same layouts as the live forum rank view. setOptions clears the container, and renderOptions
 * adds one numbered row plus a 5dp spacer per string. No click handlers, vote counts or selection
 * state are involved, and the submit button is hidden.
 */
package com.dratetia.libraries.clcommunity.widget.sendMsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.TextProgressBar;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY) public class PreviewNormalRankView extends LinearLayout {
    
    private LinearLayout optionsContainer;
    private Button       submitButton;
    private TextView     totalCountText;
    private TextView     stateText;
    private TextView     titleText;
    
    public PreviewNormalRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    public PreviewNormalRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }                                       
    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_normal_rank_layout, this, true);
        stateText = (TextView) findViewById(R.id.forum_rank_state);
        titleText = (TextView) findViewById(R.id.forum_rank_title);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        optionsContainer = (LinearLayout) findViewById(R.id.rank_options_container);
        submitButton = (Button) findViewById(R.id.rank_submit_btn);
    }                
    
    /**
     * Safe to call again with a new list, since removeAllViews drops the earlier rows first; an
     * empty list still makes the view visible, showing only the labels with no rows.
     */
    public void setOptions(List<String> votes) {
        optionsContainer.removeAllViews();
        setVisibility(VISIBLE);
        totalCountText.setText("共0票");
        renderOptions(votes);
    }
    
    private void renderOptions(List<String> votes) {
        // Previews have no submit action, so the button is hidden and the labels match the live
        // view's open single-select state.
        submitButton.setVisibility(GONE);
        totalCountText.setText("投票后查看结果");
        titleText.setText("投票进行中");
        stateText.setText("单选");
        int index = 0;
        for (String option : votes) {
            index++;
            View optionView = View.inflate(getContext(), R.layout.clcom_forum_topic_normal_rank_item, null);
            bindOptionView(optionView, option, index);
            optionView.setTag(option);
            optionsContainer.addView(optionView);
            View space = new View(getContext());
            space.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(5.0f)));
            optionsContainer.addView(space);
        }
    }
    
    /**
     * Each bar is set to 1, the same minimal fill the live view uses for options with no votes,
     * and the check stays unselected; the third string "Tea" shows as "3.Tea".
     */
    private void bindOptionView(View optionView, String option, int index) {
        TextProgressBar optionProgress = (TextProgressBar) optionView.findViewById(R.id.forum_rank_progress);
        TextView optionName = (TextView) optionView.findViewById(R.id.forum_rank_name);
        TextView optionCheck = (TextView) optionView.findViewById(R.id.forum_rank_check);
        optionCheck.setSelected(false);
        optionProgress.setProgress(1);
        optionName.setPadding(0, 0, 0, DensityUtils.dp2px(10f));
        optionName.setText(String.format("%d.%s", index, option));
    }
    
}
