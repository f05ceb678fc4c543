/*
 * Lists owner praise entries between an optional header view and an optional footer view. Each
 * entry shows a nickname, car name, comment, date, colored rate tags, avatar and an optional brand
 * logo. addHeader and addFooter each run once and set the flags that getItemCount, getItemViewType
 * and onBindViewHolder use to shift positions: the header sits at 0 as type 0, the footer is last
 * as type 1, and owners use type 2. Each bound comment registers a one-shot layout listener that
 * shows an expand control when the text runs past four lines.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.review.CarPraiseCategory;
import cn.branonex.baojia.model.review.CarPraiseOwner;
import cn.branonex.baojia.ui.holder.OwnerPraiseHolder;
import cn.branonex.baojia.utils.DateFormatUtils;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ImageSizeUtils;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.List;

/**
 * 口碑用户列表
 *
 */
public class CarPraiseOwnerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CarPraiseOwner> owners;

    private View headerView;
    private View footerView;

    /**
     * Header and footer holders are built on first use and reused after that.
     */
    private HeaderHolder headerHolder;
    private FooterHolder footerHolder;

    private boolean hasHeader;
    private boolean hasFooter;

    public CarPraiseOwnerAdapter(Context context, List<CarPraiseOwner> owners) {
        this.context = context;
        this.owners = owners;
    }

    public void addFooter(View footerView) {
        if (hasFooter) {
            return;
        }
        hasFooter = true;
        this.footerView = footerView;
        // Computed after the flag is set, so the count already includes the footer and this is its
        // final slot.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addHeader(View headerView) {
        if (hasHeader) {
            return;
        }
        hasHeader = true;
        this.headerView = headerView;
        // Inserting at 0 shifts every owner row down; the range change makes them rebind with the
        // new offset.
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * 能否添加footer
     */
    public boolean canAddFooter() {
        // Starts at one for a single owner row and adds one for each header and footer in place.
        int necessaryChildCount = 1;
        if (hasHeader && headerView != null) {
            necessaryChildCount++;
        }
        if (hasFooter && footerView != null) {
            necessaryChildCount++;
        }
        // The header and footer add the same amount to both sides, so this is true only when the
        // owner list is empty; a header plus three owners gives 4 >= 2, so false.
        return getItemCount() >= necessaryChildCount ? false : true;
    }

    @Override
    public int getItemCount() {
        int total = owners.size();
        if (hasHeader && headerView != null) {
            total++;
        }
        if (hasFooter && footerView != null) {
            total++;
        }
        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return 0;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2 && holder instanceof OwnerPraiseHolder) {
            // With a header, position 1 reads owners index 0.
            int index = (hasHeader && headerView != null) ? position - 1 : position;
            final OwnerPraiseHolder praiseHolder = (OwnerPraiseHolder) holder;
            final CarPraiseOwner owner = owners.get(index);
            praiseHolder.nickView.setText(owner.nick);
            praiseHolder.carNameView.setText(owner.car_full_name);
            praiseHolder.commentView.setText(owner.rate_comment);
            // A new listener is added on each bind, and it removes itself after its first pass, so
            // one line-count check runs per bind.
            praiseHolder.commentView.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandLayoutListener(praiseHolder));
            praiseHolder.timeView.setText(DateFormatUtils.format(owner.getCreate_time(), "yyyy-MM-dd"));

            // Builds one HTML string of tag names separated by spaces; a category whose isGood()
            // is -1 gets one font color and any other value gets the other.
            String tagsHtml = "";
            for (CarPraiseCategory category : owner.rate_list) {
                if (category.isGood() == -1) {
                    tagsHtml += String.format("<font color = '#f82d2d'>%s</font> ", category.name);
                } else {
                    tagsHtml += String.format("<font color = '#3cc144'>%s</font> ", category.name);
                }
            }
            // Trimming drops the space after the last tag; an empty rate_list gives empty text.
            praiseHolder.rateTagsView.setText(Html.fromHtml(tagsHtml.trim()));

            ImageRequest2.ImageRequestBuilder avatarRequest = new ImageRequest2.ImageRequestBuilder();
            avatarRequest.url(owner.avatar);
            avatarRequest.into(praiseHolder.avatarView);
            ImageLoader.load(context, avatarRequest.build());
            // The logo is shown only for a non-empty URL; otherwise it is hidden, so a recycled
            // row does not keep the previous logo.
            if (!TextUtils.isEmpty(owner.car_brand_logo)) {
                ImageSize imageSize = ImageSizeUtils.getImageSize(owner.car_brand_logo);
                int height = DensityUtils.dp2px(16f);
                // Keeps the logo's aspect ratio at a fixed height; multiplying before dividing
                // keeps integer precision, e.g. a 120x40 image at 48 px height gives 48*120/40 =
                // 144 px.
                int width = height * imageSize.width / imageSize.height;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseHolder.brandLogoView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                praiseHolder.brandLogoView.setLayoutParams(layoutParams);
                praiseHolder.brandLogoView.setVisibility(View.VISIBLE);
                ImageRequest2.ImageRequestBuilder logoRequest = new ImageRequest2.ImageRequestBuilder();
                logoRequest.url(owner.car_brand_logo);
                logoRequest.into(praiseHolder.brandLogoView);
                ImageLoader.load(context, logoRequest.build());
            } else {
                praiseHolder.brandLogoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            if (headerHolder == null) {
                headerHolder = new HeaderHolder(headerView);
            }
            holder = headerHolder;
        } else if (viewType == 1) {
            if (footerHolder == null) {
                footerHolder = new FooterHolder(footerView);
            }
            holder = footerHolder;
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_owner, viewGroup, false);
            holder = new OwnerPraiseHolder(rootView);
        }
        return holder;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Decides after layout whether the comment needs an expand control, because the line count is
     * known only once the text has been laid out.
     */
    class ExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final OwnerPraiseHolder holder;
        /**
         * Guards against a second run if the callback fires again before removal takes effect.
         */
        boolean laidOut;

        ExpandLayoutListener(OwnerPraiseHolder holder) {
            this.holder = holder;
            laidOut = false;
        }

        @Override
        public void onGlobalLayout() {
            if (!laidOut) {
                int lineCount = holder.commentView.getLineCount();
                // Five lines or more show the control; four or fewer hide it, so a recycled row
                // drops an earlier control.
                if (lineCount > 4) {
                    holder.expandView.setVisibility(View.VISIBLE);
                    holder.expandView.setOnClickListener(new ExpandClickListener());
                } else {
                    holder.expandView.setVisibility(View.GONE);
                }
                laidOut = true;
                // Removing itself stops the check from repeating on every later layout pass.
                holder.commentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        class ExpandClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Passes this holder's comment and expand views to ExpandTextViewUtils, which does
                // the expansion.
                ExpandTextViewUtils.expandText(holder.commentView, holder.expandView);
            }
        }
    }
}
