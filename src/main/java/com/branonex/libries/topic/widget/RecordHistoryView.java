/*
 * Panel showing recorded video history in a RecyclerView, with a close button and an edit toggle.
 * Close posts an event of type 3002 on the default EventBus. Detaching from the window scrolls
 * back to the top, leaves edit mode and posts type 3001. The edit button switches the adapter's
 * footer display and its own label between 编辑 and 完成.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.topic.widget.adapter.PlaceholderAdapter;
import com.branonex.libries.topic.widget.model.ParamBuilder;

import org.greenrobot.eventbus.EventBus;

public class RecordHistoryView extends RelativeLayout {

    private RecyclerView historyList;
    private View closeButton;
    private TextView editButton;

    private PlaceholderAdapter adapter;

    public RecordHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the ids below are found among its own children.
        View.inflate(getContext(), R.layout.cs_layout_record_video_history, this);

        closeButton = findViewById(R.id.cs_video_history_close);
        editButton = (TextView) findViewById(R.id.cs_video_history_edit);
        historyList = (RecyclerView) findViewById(R.id.cs_video_history_layout);

        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ParamBuilder event = new ParamBuilder();
                event.setType(3002);
                EventBus.getDefault().post(event);
            }
        });

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
    }

    private void toggleEditMode() {
        // Nothing happens while no adapter is set.
        if (adapter == null) {
            return;
        }
        // The footer flag doubles as the edit-mode state, and the button label follows it.
        if (adapter.isShowFooter()) {
            editButton.setText("编辑");
            adapter.setShowFooter(false);
        } else {
            editButton.setText("完成");
            adapter.setShowFooter(true);
        }
    }

    /**
     * historyList始终显示顶部的数据
     */
    private void scrollToTop() {
        RecyclerView.LayoutManager layoutManager = historyList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager)layoutManager;

            // An offset of 0 puts item 0 flush with the top edge.
            manager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Scroll, footer and label are reset so the panel reopens at the top outside edit mode;
        // the scroll only happens with a LinearLayoutManager.
        super.onDetachedFromWindow();
        scrollToTop();
        if (adapter != null) {
            adapter.setShowFooter(false);
        }

        editButton.setText("编辑");

        ParamBuilder event = new ParamBuilder();
        // Listeners tell the two events apart by type: 3002 is posted on close, 3001 here on
        // detach.
        event.setType(3001);
        EventBus.getDefault().post(event);
    }
}
