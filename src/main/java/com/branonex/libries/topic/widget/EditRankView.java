/*
 * Editable list of up to ten text vote options in a RecyclerView, with an add control shown either
 * as a footer row or as a fixed button. Tapping add or an existing row launches CommonEditActivity
 * for result with request code 100. The host Activity must forward that result to onEditResult,
 * which uses editIndex to choose between replacing a row and appending one. After the data
 * changes, ScrollCheckRunnable shows the fixed button instead of the footer when the last visible
 * row reaches the bottom of the screen.
 */
package com.branonex.libries.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.branonex.libries.send.R;
import com.branonex.libries.send.courier.CommonEditActivity;
import com.branonex.libries.send.model.ForumCarModel;
import com.branonex.libries.topic.widget.adapter.RankListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditRankView extends RelativeLayout {
    List<ForumCarModel> carModels = new ArrayList<ForumCarModel>();
    private List<String> rankTexts = new ArrayList<String>();;
    /**
     * Index of the row being edited, or -1 when the editor was opened to add a new option; set
     * before each launch and read in onEditResult.
     */
    private int editIndex;

    public List<ForumCarModel> getCarModels() {
        return carModels;
    }

    public List<String> getRankTexts() {
        return rankTexts;
    }

    private TextView bottomView;

    private TextView addButton;

    private RecyclerView recyclerView;

    private RankListAdapter adapter;

    public EditRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditRankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.cs_edit_car_rank, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.cs_send_view_car_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setFocusableInTouchMode(false);

        addButton = (TextView) findViewById(R.id.cs_send_view_add_car);

        adapter = new RankListAdapter();
        // Inflated against the list to get layout params but not attached to it; the adapter shows
        // it as a footer.
        bottomView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cs_edit_car_rank_bottom, recyclerView, false);
        adapter.addFooter(bottomView);
        addButton.setVisibility(GONE);

        recyclerView.setAdapter(adapter);

        adapter.setOnAddClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's tag holds its index and must be an Integer for this cast.
                editIndex = (int) v.getTag();

                // The context is cast to Activity to start the editor, so this view must live in
                // an Activity; the row's current text is prefilled.
                Intent intent = new Intent(getContext(), CommonEditActivity.class);
                intent.putExtra("extra_title", "文字投票");
                intent.putExtra("extra_content", ((TextView) v).getText().toString());
                intent.putExtra("extra_min_size", 1);
                intent.putExtra("extra_max_line", 5);
                intent.putExtra("extra_max_size", 16);
                intent.putExtra("extra_hint", "最多可输入16个字");
                ((Activity) getContext()).startActivityForResult(intent, 100);
            }
        });

        adapter.setRankListener(new SendRankView.VoteCountListener() {
            @Override
            public void onCountChanged(int size) {
                // The delay lets the list lay out the new count before the footer check measures
                // row positions.
                EditRankView.this.postDelayed(scrollCheck, 200);
            }
        });

        bottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(v);
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(v);
            }
        });
    }

    private void openEditor(View v) {
        // Caps the list at ten options: at ten or more the tip is shown and no editor opens.
        if (rankTexts.size() >= 10) {
            TipsUtils.show(getContext(), "最多只能添加10个选项哦!");
            return;
        }
        editIndex = -1;

        Intent intent = new Intent(getContext(), CommonEditActivity.class);
        intent.putExtra("extra_title", "文字投票");
        intent.putExtra("extra_content", "");
        intent.putExtra("extra_min_size", 1);
        intent.putExtra("extra_max_line", 5);
        intent.putExtra("extra_max_size", 16);
        intent.putExtra("extra_hint", "最多可输入16个字");
        ((Activity) getContext()).startActivityForResult(intent, 100);
    }

    public void updateRankTexts(List<String> items) {
        rankTexts.clear();
        rankTexts.addAll(items);
        adapter.setItems(rankTexts);
        if (rankTexts.size() >= 10) {
            // The selected state marks the fixed button as full, for example when 10 items are
            // passed in.
            addButton.setSelected(true);
        } else {
            addButton.setSelected(false);
        }
        addButton.setText("添加文字选项");
        bottomView.setText("添加文字选项");

        // Posted so the check runs after the list has laid out the new items.
        post(scrollCheck);
    }

    public class ScrollCheckRunnable implements Runnable {

        @Override
        public void run() {
            int[] location = new int[2];
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View view = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
            if (view != null) {
                view.getLocationOnScreen(location);
            }
            // If the last visible row's bottom edge is at or below the screen height, the footer
            // is swapped for the fixed button; a row top of 1800 with height 120 on a 1920 px high
            // screen gives 1920, which switches. With no visible row the footer is kept.
            if (view != null && (location[1] + view.getHeight()) >= ScreenUtils.getScreenSize(getContext()).second.intValue()) {
                adapter.removeFooter();
                addButton.setVisibility(VISIBLE);
            } else {
                addButton.setVisibility(GONE);
                adapter.addFooter(bottomView);
            }
        }
    }

    private ScrollCheckRunnable scrollCheck = new ScrollCheckRunnable();

    /**
     * Empties both lists in place without touching the views.
     */
    public void clearAll() {
        carModels.clear();
        rankTexts.clear();
    }

    public void onEditResult(int requestCode, int resultCode, Intent data) {
        // An editor that returns no data leaves the list unchanged; requestCode and resultCode are
        // not checked.
        if (data == null) {
            return;
        }

        String path = data.getStringExtra("extrs_ret");
        // The returned text replaces row editIndex, or is appended when editIndex is -1; the
        // insert is announced at the adapter's item count minus one after the append.
        if (editIndex >= 0) {
            rankTexts.set(editIndex, path);
            adapter.notifyItemChanged(editIndex);
        } else {
            rankTexts.add(path);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
    }
}
