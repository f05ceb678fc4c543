/*
 * Lists loan packages as selectable rows, with an optional header view at the top and an optional
 * footer view at the bottom. When a header is present, every item position shifts down by one, and
 * the footer takes the last position. addItems appends a batch and, while nothing is selected yet,
 * preselects the first few packages of that batch. The count for this comes from remote config
 * plus three. Tapping a row toggles its checkbox and its membership in selectedItems, which
 * getSelectedItems returns by reference.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.LoanPackage;
import cn.branonex.baojia.utils.BaojiaTextUtils;

import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

public class LoanResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LoanPackage> items = new ArrayList<>();
    /**
     * Checked packages. onBindViewHolder finds them with contains(), so membership depends on
     * LoanPackage equality.
     */
    private List<LoanPackage> selectedItems = new ArrayList<>();
    private View headerView, footerView;
    private boolean hasHeader = false, hasFooter = false;
    private FooterViewHolder footerHolder;
    private Context context;

    public LoanResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null view clears only the flag and leaves the old view reference in place. The adapter is
     * not notified of the change.
     */
    public void setHeaderView(View view) {
        if (view != null) {
            headerView = view;
            hasHeader = true;
        }else {
            hasHeader = false;
        }
    }

    public void clearAll() {
        items.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public List<LoanPackage> getSelectedItems() {
        return selectedItems;
    }

    public boolean isItemsEmpty() {
        return items == null || items.isEmpty();
    }

    public void removeFooter() {
        footerView = null;
        hasFooter =false;
    }

    /**
     * Turns an adapter position into an index in items by skipping the header slot.
     */
    public LoanPackage getItem(int position) {
        if (hasHeader) {
            position -= 1;
        }
        return items.get(position);
    }

    /**
     * Example: five packages with both a header and a footer give 7 rows: header at 0, items at
     * 1..5, footer at 6.
     */
    @Override
    public int getItemCount() {
        int count = items.size();
        if (hasHeader) {
            count += 1;
        }
        if (hasFooter) {
            count += 1;
        }
        return count;
    }

    /**
     * 1 means header, 2 means footer and 3 means loan row. The header test comes first, so with a
     * header and no items, position 0 is the header.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            return 1;
        }
        if (position == getItemCount() - 1 && hasFooter) {
            return 2;
        }
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            // The header view gets a plain holder; FooterViewHolder is only a bare wrapper.
            return new FooterViewHolder(headerView);
        } else if (viewType == 2) {
            // The footer holder is made once and reused, so the single footer view is always
            // wrapped by the same holder.
            if (footerHolder == null) {
                footerHolder = new FooterViewHolder(footerView);
            }
            return footerHolder;
        }
        return new LoanItemViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_item_askprice_result_loan, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only loan rows are bound; header and footer views are shown as given.
        if (viewHolder instanceof LoanItemViewHolder) {
            LoanItemViewHolder holder = (LoanItemViewHolder) viewHolder;
            final LoanPackage item = getItem(position);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(BaojiaTextUtils.nullToEmpty(item.PackageName));

            // The company name is appended in parentheses, grey and at three-quarter size, after
            // the package name.
            SpannableString finance_name = SpannableString.valueOf("(" + BaojiaTextUtils.nullToEmpty(item.CompanyName) + ")");
            finance_name.setSpan(new ForegroundColorSpan(0xffbbbbbb), 0, finance_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finance_name.setSpan(new RelativeSizeSpan(0.75f), 0, finance_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(finance_name);

            holder.productName.setText(builder);
            holder.monthPrice.setText(BaojiaTextUtils.nullToEmpty(item.MonthlyPaymentText) + "/月");
            holder.totalPrice.setText("总成本: " + BaojiaTextUtils.nullToEmpty(item.TotalCostText));

            SpannableStringBuilder requirement = new SpannableStringBuilder();
            requirement.append("申请信息：");
            // Type 1 and type 2 get their own label and colour; any other value, including 0,
            // falls to the third label.
            if (item.CommonRequirementType == 1) {
                SpannableString requirement_string = SpannableString.valueOf("严格");
                requirement_string.setSpan(new ForegroundColorSpan(0xffff3333), 0, requirement_string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                requirement.append(requirement_string);
            } else if (item.CommonRequirementType == 2) {
                SpannableString requirement_string = SpannableString.valueOf("一般");
                requirement_string.setSpan(new ForegroundColorSpan(0xffff9933), 0, requirement_string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                requirement.append(requirement_string);
            } else {
                SpannableString requirement_string = SpannableString.valueOf("宽松");
                requirement_string.setSpan(new ForegroundColorSpan(0xff339933), 0, requirement_string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                requirement.append(requirement_string);
            }
            holder.requirementType.setText(requirement);


            //评论，申请人数
            SpannableStringBuilder comment = new SpannableStringBuilder();
            // A comment count of exactly "0" shows a no-comments text. Otherwise the score is
            // coloured and followed by "/count". The apply count is appended in both cases.
            if ("0".equals(item.CommentCount)) {
                comment.append("暂无评论 ");
            } else {
                SpannableString s = SpannableString.valueOf(item.CommentScore);
                s.setSpan(new ForegroundColorSpan(0xFFFC4350), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                comment.append(s);
                comment.append("/");
                comment.append(item.CommentCount);
                comment.append("条评价 ");
            }
            comment.append(item.ApplyCount);
            comment.append("申请");

            holder.commentText.setText(comment);

            if (!TextUtils.isEmpty(item.PackageFeatureIcon1)) {
                holder.firstTag.setVisibility(View.VISIBLE);
                holder.firstTag.setText(item.PackageFeatureIcon1);
            } else {
                holder.firstTag.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.PackageFeatureIcon2)) {
                holder.secondTag.setVisibility(View.VISIBLE);
                holder.secondTag.setText(item.PackageFeatureIcon2);
            } else {
                holder.secondTag.setVisibility(View.GONE);
            }

            ImageRequest2.ImageRequestBuilder requestBuilder = new ImageRequest2.ImageRequestBuilder();
            requestBuilder.url(item.CompanyLogoUrl);
            requestBuilder.into(holder.productImage);
            ImageLoader.load(context, requestBuilder.build());

            // The gift area stays visible if either the gift line or the label line below has
            // content.
            if (item.PackageGiftValueAmount > 0 || !TextUtils.isEmpty(item.MultiLabel)) {
                holder.giftGroup.setVisibility(View.VISIBLE);
            } else {
                holder.giftGroup.setVisibility(View.GONE);
            }

            if (item.PackageGiftValueAmount > 0) {
                holder.giftText.setVisibility(View.VISIBLE);
                // The spans cover only character 0, the leading marker glyph, giving it white text
                // on a coloured background.
                SpannableString string = SpannableString.valueOf(String.format("礼 贷款成功即送%d礼包", item.PackageGiftValueAmount));
                string.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new BackgroundColorSpan(0xFFFC505B), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.giftText.setText(string);
            } else {
                holder.giftText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.MultiLabel)) {
                holder.multiLabelGroup.setVisibility(View.VISIBLE);
                // Clearing first is needed because a recycled holder would otherwise keep the
                // label view added by an earlier bind.
                holder.multiLabelGroup.removeAllViews();
                // Splits on a literal "||" (the regex escapes the pipes) and rejoins the parts
                // with ";" after a marker prefix. Example: "A||B" becomes the prefix followed by
                // "A;B".
                String[] labels = item.MultiLabel.split("\\|\\|");
                String content = "惠 ";
                for (int j = 0; j < labels.length; j++) {
                    if (j != 0) {
                        content += ";";
                    }
                    content += labels[j];
                }
                final SpannableString s = SpannableString.valueOf(content);
                s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new BackgroundColorSpan(0xFFFFBB4D), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView v = new TextView(context);
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Padding values are raw pixels, not dp.
                v.setPadding(0, 5, 0, 5);
                v.setTextColor(0xFF666666);
                v.setText(s);
                holder.multiLabelGroup.addView(v);
            } else {
                holder.multiLabelGroup.setVisibility(View.GONE);
            }

            // The checkbox is reset on every bind from selectedItems, because a recycled row may
            // still show the previous package's state.
            if (selectedItems.contains(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The click toggles the checkbox and the selection list together, keeping them
            // consistent. Rebinding is not needed because the checkbox is updated directly.
            final CheckBox checkBox = holder.checkBox;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selectedItems.remove(item);
                    } else {
                        checkBox.setChecked(true);
                        selectedItems.add(item);
                    }
                }
            });
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null or empty batch is ignored. Otherwise the batch is appended, and preselection happens
     * only while the selection is empty.
     */
    public void addItems(List<LoanPackage> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        items.addAll(list);
        if (selectedItems.size() == 0) {
            int defaultRandomCount = 0;
            try {
                // Only an all-digit config value is parsed. Any exception, such as a number too
                // long for int, is swallowed and leaves the count at 0.
                String configValue = ConfigManager.getInstance().getString("baojia_random_loan_count");
                if (TextUtils.isDigitsOnly(configValue)) {
                    defaultRandomCount = Integer.parseInt(configValue);
                }

            } catch (Exception e) {
            }
            // Three is always added, and the result is capped at the batch size. Example: config
            // "2" gives 5, so a batch of 4 preselects all 4, and a batch of 10 preselects its
            // first 5.
            defaultRandomCount += 3;
            int count = Math.min(defaultRandomCount, list.size());
            selectedItems.addAll(list.subList(0, count));
        }
        notifyDataSetChanged();
    }

    /**
     * Same rules as setHeaderView: a null view clears only the flag, and nothing is notified.
     */
    public void setFooterView(View view) {
        if (view != null) {
            footerView = view;
            hasFooter = true;
        }else {
            hasFooter = false;
        }
    }

    /**
     * Holds the views of one loan row, looked up once when the holder is created.
     */
    public static class LoanItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView productImage;
        private TextView productName, monthPrice, totalPrice, commentText, requirementType, giftText, firstTag, secondTag;
        private View giftGroup;
        private LinearLayout multiLabelGroup;

        public LoanItemViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            productImage = itemView.findViewById(R.id.product_img);
            productName = itemView.findViewById(R.id.product_name);
            monthPrice = itemView.findViewById(R.id.month_price);
            totalPrice = itemView.findViewById(R.id.total_price);
            commentText = itemView.findViewById(R.id.comment);
            requirementType = itemView.findViewById(R.id.requirement_type);
            firstTag = itemView.findViewById(R.id.tag1);
            secondTag = itemView.findViewById(R.id.tag2);
            giftGroup = itemView.findViewById(R.id.gift_group);
            giftText = itemView.findViewById(R.id.gift);
            multiLabelGroup = itemView.findViewById(R.id.multi_label_group);
        }
    }
}
