/*
 * Lists loan packages in a ListView-style widget with a checkbox on each row. A row shows the
 * package and company name, monthly and total cost, the requirement level, comment and application
 * counts, up to two tags, a logo, an optional adviser that can be tapped to dial, and gift and
 * multi-label lines. Selection is held in selectedProducts, which getSelectedProducts exposes as
 * the live list. When nothing is selected, addProducts pre-selects the leading packages of the new
 * batch, and tapping a row toggles that row's membership. clear empties both lists.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.LoanPackage;
import cn.branonex.baojia.utils.BaojiaTextUtils;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

public class LoanProductAdapter extends BaseAdapter {

    /**
     * selectedProducts holds the same instances as products, and the contains and remove calls on
     * it rely on LoanPackage equality.
     */
    public List<LoanPackage> products = new ArrayList<>();
    public List<LoanPackage> selectedProducts = new ArrayList<>();
    public Context context;

    public LoanProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * The pre-selection runs whenever selectedProducts is empty, including after the user has
     * unchecked every row, and it counts only from the new batch: the parameter shadows the field.
     * With a configured value of "2" the target is 5, and a batch of 4 packages gets all 4
     * selected.
     */
    public void addProducts(List<LoanPackage> products) {
        if (products == null || products.size() == 0) {
            return;
        }
        this.products.addAll(products);
        if (selectedProducts.size() == 0) {
            int size = 0;
            try {
                // Any exception while reading or parsing the config value leaves the extra count
                // at 0. That includes a digit string too long for an int.
                String count = ConfigManager.getInstance().getString("baojia_random_loan_count");
                if (TextUtils.isDigitsOnly(count)) {
                    size = Integer.parseInt(count);
                }
            } catch (Exception e) {
                // a missing or malformed value counts as 0
            }
            size += 3;
            // Capping at the batch size keeps subList inside range.
            size = Math.min(size, products.size());
            selectedProducts.addAll(products.subList(0, size));
        }
        notifyDataSetChanged();
    }

    public List<LoanPackage> getSelectedProducts() {
        return selectedProducts;
    }

    @Override
    public int getCount() {
        return products.size();
    }


    @Override
    public LoanPackage getItem(int position) {
        return products.get(position);
    }

    public void clear() {
        products.clear();
        // After clearing both lists, the next addProducts pre-selects again.
        selectedProducts.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        LoanProductHolder holder;
        // A row is inflated only when no recycled view is offered; the child views are looked up
        // once and kept in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bj_row_jinrong_item_view, null);
            holder = new LoanProductHolder();
            holder.checkBox = view.findViewById(R.id.checkBox);
            holder.productImage = view.findViewById(R.id.product_img);
            holder.productName = view.findViewById(R.id.product_name);
            holder.monthPriceView = view.findViewById(R.id.month_price);
            holder.totalPriceView = view.findViewById(R.id.total_price);

            // 客服
            holder.customerGroup = view.findViewById(R.id.customer_group);
            holder.customerImage = view.findViewById(R.id.customer_img);
            holder.customerName = view.findViewById(R.id.customer_name);

            holder.commentView = view.findViewById(R.id.comment);
            holder.requirementTypeView = view.findViewById(R.id.requirement_type);

            // 标签
            holder.tag1View = view.findViewById(R.id.tag1);
            holder.tag2View = view.findViewById(R.id.tag2);

            // 礼包
            holder.giftGroup = view.findViewById(R.id.gift_group);
            holder.giftView = view.findViewById(R.id.gift);
            holder.multiLabelGroup = view.findViewById(R.id.multi_label_group);
            view.setTag(holder);
        }
        holder = (LoanProductHolder) view.getTag();
        final LoanPackage pkg = getItem(position);


        // The package name is followed by the company name in parentheses, drawn grey at 75% of
        // the base text size. A null name becomes empty text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString package_name = SpannableString.valueOf(BaojiaTextUtils.nullToEmpty(pkg.PackageName));
        builder.append(package_name);

        String company_name = "(" + BaojiaTextUtils.nullToEmpty(pkg.CompanyName) + ")";
        SpannableString spannableString = SpannableString.valueOf(company_name);
        spannableString.setSpan(new ForegroundColorSpan(0xFFBBBBBB), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.75F), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        holder.productName.setText(builder);

        holder.monthPriceView.setText(BaojiaTextUtils.nullToEmpty(pkg.MonthlyPaymentText) + "/月");
        holder.totalPriceView.setText("总成本: " + BaojiaTextUtils.nullToEmpty(pkg.TotalCostText));
        SpannableStringBuilder requirementTypeBuilder = new SpannableStringBuilder();
        requirementTypeBuilder.append("申请信息：");
        // Requirement type 1 shows a red "strict" label, 2 an orange "general" label, and any
        // other value a green "lenient" label.
        if (pkg.CommonRequirementType == 1) {
            SpannableString str_1 = SpannableString.valueOf("严格");
            str_1.setSpan(new ForegroundColorSpan(0xFFFF3333), 0, str_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            requirementTypeBuilder.append(str_1);
        } else if (pkg.CommonRequirementType == 2) {
            SpannableString str_2 = SpannableString.valueOf("一般");
            str_2.setSpan(new ForegroundColorSpan(0xFFFF9933), 0, str_2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            requirementTypeBuilder.append(str_2);
        } else {
            SpannableString str_3 = SpannableString.valueOf("宽松");
            str_3.setSpan(new ForegroundColorSpan(0xFF339933), 0, str_3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            requirementTypeBuilder.append(str_3);
        }
        holder.requirementTypeView.setText(requirementTypeBuilder);

        SpannableStringBuilder commentBuilder = new SpannableStringBuilder();
        // The comment count is compared as the string "0". Otherwise the score is drawn in red,
        // followed by "/count" and the review suffix. The apply count is appended in both cases.
        if ("0".equals(pkg.CommentCount)) {
            commentBuilder.append("暂无评论 ");
        } else {
            SpannableString comment_score = SpannableString.valueOf(pkg.CommentScore);
            comment_score.setSpan(new ForegroundColorSpan(0xFFFC4350), 0, comment_score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentBuilder.append(comment_score);
            commentBuilder.append("/");
            commentBuilder.append(pkg.CommentCount);
            commentBuilder.append("条评价 ");
        }
        commentBuilder.append(pkg.ApplyCount);
        commentBuilder.append("申请");
        holder.commentView.setText(commentBuilder);

        // 标签
        if (!TextUtils.isEmpty(pkg.PackageFeatureIcon1)) {
            holder.tag1View.setVisibility(View.VISIBLE);
            holder.tag1View.setText(pkg.PackageFeatureIcon1);
        } else {
            holder.tag1View.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pkg.PackageFeatureIcon2)) {
            holder.tag2View.setVisibility(View.VISIBLE);
            holder.tag2View.setText(pkg.PackageFeatureIcon2);
        } else {
            holder.tag2View.setVisibility(View.GONE);
        }

        // 图片
        ImageRequest2.ImageRequestBuilder logoRequest = new ImageRequest2.ImageRequestBuilder();
        logoRequest.url(pkg.CompanyLogoUrl);
        logoRequest.into(holder.productImage);
        ImageLoader.load(context, logoRequest.build());


        if (TextUtils.isEmpty(pkg.AdviserName)) {
            // INVISIBLE rather than GONE keeps the adviser area's space reserved, so rows stay
            // aligned whether or not an adviser exists.
            holder.customerGroup.setVisibility(View.INVISIBLE);
        } else {
            holder.customerGroup.setVisibility(View.VISIBLE);

            // 客服
            holder.customerName.setText(pkg.AdviserName);
            ImageRequest2.ImageRequestBuilder adviserRequest = new ImageRequest2.ImageRequestBuilder();
            adviserRequest.url(pkg.AdviserPhoto);
            adviserRequest.into(holder.customerImage);
            ImageLoader.load(context, adviserRequest.build());

            // The dial string is the main number, then a comma and the extension when one is
            // given. For example, a main number A and extension B give "tel:A,B".
            String adviserTel = pkg.AdviserCN400;
            if (!TextUtils.isEmpty(pkg.AdviserExTen)) {
                adviserTel += "," + pkg.AdviserExTen;
            }
            final String dialTel = adviserTel;
            holder.customerGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + dialTel);
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                    // Checking resolveActivity first means nothing is started on a device with no
                    // dial handler. The tap event is tracked in either case.
                    if (dialIntent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(dialIntent);
                    }
                    EventTracker.onEvent(v.getContext(), "608_dkgc_tel", "贷款方案列表里的电话总点击");
                }
            });
        }

        // 礼包
        if (pkg.PackageGiftValueAmount > 0 || !TextUtils.isEmpty(pkg.MultiLabel)) {
            holder.giftGroup.setVisibility(View.VISIBLE);
        } else {
            holder.giftGroup.setVisibility(View.GONE);
        }
        if (pkg.PackageGiftValueAmount > 0) {
            holder.giftView.setVisibility(View.VISIBLE);
            // The first character of the gift line is drawn as a badge, in white text on a red
            // background.
            SpannableString string = SpannableString.valueOf(String.format("礼 贷款成功即送%d礼包", pkg.PackageGiftValueAmount));
            string.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new BackgroundColorSpan(0xFFFC505B), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.giftView.setText(string);
        } else {
            holder.giftView.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(pkg.MultiLabel)) {
            holder.multiLabelGroup.setVisibility(View.VISIBLE);
            // Old label views are removed first, because a recycled row still holds the labels
            // from its previous package.
            holder.multiLabelGroup.removeAllViews();
            // Splits on the literal "||" and joins the parts with ";" after the badge prefix, so
            // "A||B" becomes "惠 A;B". The first character is drawn as the badge.
            String[] mls = pkg.MultiLabel.split("\\|\\|");
            String prefix = "惠 ";
            for (int i = 0; i < mls.length; i++) {
                if (i != 0) {
                    prefix += ";";
                }
                prefix += mls[i];
            }
            SpannableString string = SpannableString.valueOf(prefix);
            string.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new BackgroundColorSpan(0xFFFFBB4D), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The padding values are raw pixels, not dp.
            textView.setPadding(0, 5, 0, 5);
            textView.setTextColor(0xFF666666);
            textView.setText(string);
            holder.multiLabelGroup.addView(textView);
        } else {
            holder.multiLabelGroup.setVisibility(View.GONE);
        }

        // The checkbox state is restored from selectedProducts on each bind, because the row view
        // may have been checked for another package.
        if (selectedProducts.contains(pkg)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        final CheckBox checkBox = holder.checkBox;
        // The whole row toggles selection. The checkbox's current state decides whether the
        // package is added to or removed from selectedProducts; no notify call follows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    selectedProducts.remove(pkg);
                } else {
                    checkBox.setChecked(true);
                    selectedProducts.add(pkg);
                }
            }
        });

        return view;
    }

    /**
     * Holds the child views of one row so that getView can rebind a recycled row without looking
     * them up again.
     */
    public static class LoanProductHolder {

        public ImageView productImage;
        public TextView productName;
        public TextView monthPriceView;
        public TextView totalPriceView;

        // 客服
        public View customerGroup;
        public ImageView customerImage;
        public TextView customerName;

        // 标签
        public TextView commentView;
        public TextView tag1View;
        public TextView tag2View;
        public TextView requirementTypeView;

        // 礼包
        public View giftGroup;
        public TextView giftView;
        public LinearLayout multiLabelGroup;

        public CheckBox checkBox;

    }
}
