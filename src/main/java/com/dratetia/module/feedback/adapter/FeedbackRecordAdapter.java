/*
 * Binds feedback records into list rows, and the record's type decides what a row shows. Type 1
 * shows a car number and a dash-joined category path on white, while any other type shows a user
 * name on light blue. Long content gets an expand/collapse toggle whose state lives in the
 * record's expanded flag, so a recycled row rebuilds the same state on every bind. Timestamps are
 * read as seconds and formatted, and image URLs feed a nested four-column grid backed by
 * PhotoAdapter. Row positions come through HeaderFooterAdapter, which maps them past any header.
 */
package com.dratetia.module.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.module.feedback.util.FeedbackViewUtils;
import com.dratetia.support.clutils.util.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackRecordAdapter extends HeaderFooterAdapter<FeedbackRecordAdapter.RecordViewHolder, FeedbackRecordModel> {

    /**
     * Used to inflate rows, read colors, measure the screen and build nested photo adapters, so it
     * must be set before any row is created.
     */
    private Context context;

    public FeedbackRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws every row, because the base setItems only stores the
     * list without notifying.
     */
    @Override
    public void setItems(List<FeedbackRecordModel> list) {
        super.setItems(list);
        notifyDataSetChanged();
    }

    @Override
    protected RecordViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.clfb_feedback_record_item, parent, false));
    }

    @Override
    protected void bindItem(final RecordViewHolder holder, final int position) {
        // getItem subtracts one when a header is present, so position here is the adapter
        // position, not the list index.
        final FeedbackRecordModel record = getItem(position);
        // 设置车牌和类目
        if (record.getType() == 1) {
            if (!TextUtils.isEmpty(record.getCarNumber())) {
                holder.carNoView.setVisibility(View.VISIBLE);
                holder.carNoView.setText(record.getCarNumber());
            } else {
                holder.carNoView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(record.getCategoryDesc())) {
                holder.categoryView.setVisibility(View.VISIBLE);
                // Joins the set category levels with dashes and skips empty ones: descriptions A,
                // empty and C give "A-C", while A, B and C give "A-B-C".
                StringBuilder typeBuilder = new StringBuilder();
                typeBuilder.append(record.getCategoryDesc());
                if (!TextUtils.isEmpty(record.getSubCategoryDesc())) {
                    typeBuilder.append("-").append(record.getSubCategoryDesc());
                }
                if (!TextUtils.isEmpty(record.getSubCategory3Desc())) {
                    typeBuilder.append("-").append(record.getSubCategory3Desc());
                }
                holder.categoryView.setText(typeBuilder.toString());
            } else {
                holder.categoryView.setVisibility(View.GONE);
            }
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.clfb_white));
        } else {
            // 设置用户信息
            if (!TextUtils.isEmpty(record.getUserName())) {
                holder.carNoView.setVisibility(View.VISIBLE);
                holder.carNoView.setText(record.getUserName());
            } else {
                holder.carNoView.setVisibility(View.GONE);
            }
            // Non-type-1 records never show a category, and the view is hidden so that a recycled
            // type-1 row does not keep its old text.
            holder.categoryView.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.clfb_bg_light_blue));
        }
        // 设置反馈内容
        if (!TextUtils.isEmpty(record.getContent())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(record.getContent());
            // The toggle appears only when the content is estimated to need more than five lines;
            // shorter content keeps whatever max-lines the view already has.
            if (exceedsFiveLines(holder.contentView, record.getContent())) {
                holder.expandView.setVisibility(View.VISIBLE);
                // 一个数据在滑动的过程中会被多次调用
                if (record.isExpanded()) {
                    // Rows are rebound while scrolling, so the line limit and label are reapplied
                    // from the record each time rather than kept in the view.
                    holder.contentView.setMaxLines(Integer.MAX_VALUE);
                    holder.expandView.setText(R.string.clfb_close);
                } else {
                    holder.contentView.setMaxLines(5);
                    holder.expandView.setText(R.string.clfb_expand);
                }
                // A new listener replaces the old one on each bind. It flips the record's flag and
                // updates the views at once, and notifyItemChanged then rebinds the row from that
                // flag.
                holder.expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (record.isExpanded()) {
                            record.setExpanded(false);
                            holder.contentView.setMaxLines(5);
                            holder.expandView.setText(R.string.clfb_expand);
                            notifyItemChanged(position);
                        } else {
                            record.setExpanded(true);
                            holder.contentView.setMaxLines(Integer.MAX_VALUE);
                            holder.expandView.setText(R.string.clfb_close);
                            notifyItemChanged(position);
                        }
                    }
                });
            } else {
                holder.expandView.setVisibility(View.GONE);
            }
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.expandView.setVisibility(View.GONE);
        }
        //设置时间
        holder.dateView.setText(formatTime(record.getcTime(), "yyyy-MM-dd  HH:mm"));
        // A null or empty URL list hides the grid; otherwise a fresh PhotoAdapter and four-column
        // grid are attached on every bind.
        if (record.getImageUrl() != null && !record.getImageUrl().isEmpty()) {
            if (!record.getImageUrl().isEmpty()) {
                // 设置照片
                holder.imagesView.setVisibility(View.VISIBLE);
                PhotoAdapter adapter = new PhotoAdapter(context, record.getImageUrl());
                holder.imagesView.setLayoutManager(new GridLayoutManager(context, 4));
                holder.imagesView.setAdapter(adapter);
            }
        } else {
            holder.imagesView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so an id follows the row's place rather than the
        // record in it.
        return position;
    }

    /**
     * 时间格式转换
     *
     * @param time Long 时间
     * @return String 固定格式时间字符串
     */
    private String formatTime(Long time, String format) {
        // Treats time as seconds since the epoch, so 60 becomes 60000 ms. A null time formats the
        // current moment, and a null format falls back to the seconds-precision pattern.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Long mTime;
        if (time == null) {
            mTime = System.currentTimeMillis();
        } else {
            mTime = time * 1000L;
        }
        if (format == null) {
            mDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        } else {
            mDateFormat.applyPattern(format);
        }
        return mDateFormat.format(new Date(mTime));
    }

    /**
     * 计算文字是否超过五行宽度
     *
     * @param textView TextView
     * @param text     String
     * @return boolean
     */
    private boolean exceedsFiveLines(TextView textView, String text) {
        // Estimates characters per row as the screen width minus two 10dp margins, divided by the
        // text size after px2sp. With 1020 px available and a converted size of 15, a row holds 68
        // characters. 340 characters fill exactly 5 rows and return false, while 345 give 5 full
        // rows plus 5 left over and return true.
        int textSize = FeedbackViewUtils.px2sp(context, textView.getTextSize());
        int rowTextCount = (FeedbackViewUtils.getScreenWidth(context)
                - DensityUtils.dp2px(10.0F) * 2) / textSize;
        int length = text.length();
        int count = length / rowTextCount;
        if (count > 5) {
            return true;
        } else if (count == 5) {
            return length % rowTextCount > 0;
        }
        return false;
    }

    /**
     * Holds the views of one record row, looked up once when the row is inflated so that each bind
     * reuses them.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView carNoView;
        TextView categoryView;
        TextView dateView;
        RecyclerView imagesView;
        LinearLayout itemLayout;
        TextView expandView;

        RecordViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.fb_record_content_tv);
            carNoView = itemView.findViewById(R.id.fb_record_car_no_tv);
            categoryView = itemView.findViewById(R.id.fb_record_category_tv);
            dateView = itemView.findViewById(R.id.fb_record_date_tv);
            imagesView = itemView.findViewById(R.id.fb_record_imgs_rv);
            itemLayout = itemView.findViewById(R.id.fb_record_item_ll);
            expandView = itemView.findViewById(R.id.clfb_content_expandTv);
        }
    }

}
