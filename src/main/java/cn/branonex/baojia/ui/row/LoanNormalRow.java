/*
 * Draws one lending-platform app row. It shows the loan amount and rate, an optional corner label,
 * chip-style tags, a title made of the name plus an optional tip, the logo, and an optional
 * footer. The tag and footer containers are emptied and rebuilt on every bind, because holders are
 * reused. Tapping the row routes to the app's link.
 */
package cn.branonex.baojia.ui.row;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.PlatformGroup;
import cn.branonex.baojia.ui.widget.LoanTipView;
import cn.branonex.baojia.ui.widget.TriangleLabelView;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

/**
 * 金融渠道
 */
public class LoanNormalRow extends ItemViewBinder<PlatformGroup.PlatformApp, LoanNormalRow.LoanNormalViewHolder> {

    public static class LoanNormalViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        View lineView;
        FlowLayout tagLayout;
        TextView countView;
        TextView rateView;
        LinearLayout tipLayout;
        LinearLayout rootLayout;
        FlowLayout titleLayout;
        TriangleLabelView labelView;
        LinearLayout footLayout;
        TextView applyView;
        RelativeLayout itemLayout;

        LoanNormalViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.iv_logo);
            tagLayout = view.findViewById(R.id.fl_tag);
            countView = view.findViewById(R.id.ll_count);
            rateView = view.findViewById(R.id.ll_rate);
            tipLayout = view.findViewById(R.id.ll_tip);
            rootLayout = view.findViewById(R.id.ll_root);
            titleLayout = view.findViewById(R.id.flTitle);
            labelView = view.findViewById(R.id.lable);
            footLayout = view.findViewById(R.id.llFoot);
            applyView = view.findViewById(R.id.tvApply);
            itemLayout = view.findViewById(R.id.item_view);
            lineView = view.findViewById(R.id.viewLine);
        }
    }

    @NonNull
    @Override
    protected LoanNormalViewHolder onCreateViewHolder2(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_loan_normal_view, parent, false);
        return new LoanNormalViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull LoanNormalViewHolder holder,
                                     @NonNull PlatformGroup.PlatformApp app) {
        // 金额数目
        holder.countView.setText(app.loanamount);
        // 贷款利率
        holder.rateView.setText(app.loanrate);
        // 角标
        if (!TextUtils.isEmpty(app.mark)) {
            // A non-empty mark shows the label with that text. A null or empty mark hides it.
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setPrimaryText(app.mark);
        } else {
            // The label is hidden explicitly so a reused holder does not keep the previous app's
            // mark.
            holder.labelView.setVisibility(View.GONE);
        }
        // 标签
        addTags(app.tags, holder.tagLayout);
        // 渠道描述
        addTip(app.tip, holder.titleLayout, app.name);
        // 金融渠道logo
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        // The logo loads into the holder's image view, using that view's context.
        builder.url(app.logo);
        builder.into(holder.logo);
        ImageRequest2 imageRequest2 = builder.build();
        ImageLoader.load(holder.logo.getContext(), imageRequest2);
        // 列表点击
        holder.itemLayout.setOnClickListener(v -> {
            // Navigation is left to UrlRouter using the app's link. A new listener replaces the
            // old one on each bind.
            UrlRouter.openRoute(holder.itemLayout.getContext(), app.link, null);
        });
        // 底部标签布局
        if (ClutilsCheck.isNotEmpty(app.footer_app)) {
            // The divider line and the footer are shown or hidden together.
            holder.lineView.setVisibility(View.VISIBLE);
            holder.footLayout.setVisibility(View.VISIBLE);
            // Old footer entries are removed first; otherwise a reused row would add entries on
            // top of the previous app's entries.
            holder.footLayout.removeAllViews();
            // One LoanTipView is added per footer entry, each carrying its own title and content
            // colours.
            for (PlatformGroup.PlatformFooterApp footApp : app.footer_app) {
                LoanTipView loanTipView = new LoanTipView(holder.itemLayout.getContext());
                loanTipView.setTip(footApp.title, footApp.content, footApp.title_color, footApp.content_color);
                holder.footLayout.addView(loanTipView);
            }
        } else {
            // When the footer list fails the isNotEmpty check, both the footer and the divider are
            // hidden.
            holder.footLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
        }
    }

    /**
     * 渠道名称及tip标签
     */
    private void addTip(String tip, FlowLayout titleLayout, String name) {
        // An empty name returns at once, before any views are removed.
        if (ClutilsCheck.isEmpty(name)) {
            return;
        }
        // The title is rebuilt from scratch, with the name first and then the optional tip.
        titleLayout.removeAllViews();
        // 渠道名称
        TextView tipView = new TextView(titleLayout.getContext());
        tipView.setText(name);
        // The name is 14sp black with 5dp of right padding, which separates it from the tip that
        // may follow.
        tipView.setTextSize(14);
        tipView.setTextColor(titleLayout.getContext().getResources().getColor(R.color.bj_text_black));
        tipView.setPadding(0, 0, DensityUtils.dp2px(5), 0);
        // Centre gravity lines the name and tip up on one row.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setLayoutParams(params);
        titleLayout.addView(tipView);
        // tip描述
        if (ClutilsCheck.isNotEmpty(tip)) {
            // The tip is a smaller 12sp red badge with a bordered background and 10dp of
            // horizontal padding. It is added only when tip passes the isNotEmpty check.
            TextView tipNameView = new TextView(titleLayout.getContext());
            tipNameView.setTextSize(12);
            tipNameView.setTextColor(Color.parseColor("#FF3939"));
            tipNameView.setBackground(titleLayout.getContext().getResources().getDrawable(R.drawable.bj_shape_corner_stroke_red));
            tipNameView.setPadding(DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10), DensityUtils.dp2px(1));
            tipNameView.setText(tip);
            FlowLayout.LayoutParams params1 = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tip uses the same vertical centring as the name so the two line up.
            params1.setGravity(Gravity.CENTER_VERTICAL);
            tipNameView.setLayoutParams(params1);
            titleLayout.addView(tipNameView);
        }
    }

    private void addTags(String[] tags, FlowLayout tagLayout) {
        // Cleared first, so a reused row drops the previous app's tags when this app has none.
        tagLayout.removeAllViews();
        // A null or empty array leaves the tag area empty.
        if (tags == null || tags.length == 0) {
            return;
        }
        // 标签
        // Each tag is wrapped in its own LinearLayout so spacing can sit outside the coloured
        // background.
        for (String tagName : tags) {
            LinearLayout itemView = new LinearLayout(tagLayout.getContext());
            // The wrapper's right and bottom padding spaces the tags apart horizontally and
            // vertically when the flow layout wraps them onto new lines.
            itemView.setPadding(0, 0, DensityUtils.dp2px(6), DensityUtils.dp2px(5));
            TextView itemTextView = new TextView(tagLayout.getContext());
            // Each tag is 10sp orange text on a pale background with 2dp of padding on each side.
            itemTextView.setTextSize(10);
            itemTextView.setTextColor(Color.parseColor("#EB9E0B"));
            itemTextView.setBackgroundColor(Color.parseColor("#f9fef9"));
            itemTextView.setText(tagName);
            itemTextView.setPadding(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);
            itemView.addView(itemTextView);
            tagLayout.addView(itemView);
        }
    }
}
