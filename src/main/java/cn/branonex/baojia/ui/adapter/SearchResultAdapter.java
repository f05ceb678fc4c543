/*
 * Shows car series search results in a RecyclerView from a SerialListResponse set through setData.
 * Each bound row gets the alias name, guide and dealer prices, a picture sized from the screen
 * width and loaded with Glide, and a row of entrance buttons that renderEntrances builds from the
 * item's EntranceList. Tapping the series area logs an event and opens the series page, and
 * tapping an entrance logs its title and routes to its link. The inflater, the Glide request
 * manager and the screen width are taken from the context once, in the constructor.
 */
package cn.branonex.baojia.ui.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.SerialInfo;
import cn.branonex.baojia.model.SerialListResponse;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

/**
 * 搜索车型结果列表适配器
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private RequestManager imageLoader;
    private Context context;
    /**
     * Read once in the constructor and used to size every picture.
     */
    private int screenWidth;

    /**
     * Null until setData is called, then replaced as a whole on each later call.
     */
    private SerialListResponse searchResult;

    public static class SearchResultHolder extends RecyclerView.ViewHolder {

        ImageView pictureView;
        TextView carNameView;
        TextView referencePriceView;
        TextView guidePriceView;
        LinearLayout entranceLayout;
        LinearLayout typeLayout;

        public SearchResultHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.bj_carinfo_introduction_img);
            carNameView = (TextView) itemView.findViewById(R.id.bj_carinfo_introduction_car_name);
            referencePriceView = (TextView) itemView.findViewById(R.id.bj_carinfo_introduction_reference_price);
            guidePriceView = (TextView) itemView.findViewById(R.id.bj_carinfo_introduction_guide_price);
            entranceLayout = (LinearLayout) itemView.findViewById(R.id.bj_carinfo_introduction_button_layout);
            typeLayout = (LinearLayout) itemView.findViewById(R.id.ll_car_type);
        }

    }

    public SearchResultAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = Glide.with(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        // A null response, null data and an empty list all count as zero rows.
        return searchResult == null || searchResult.data == null || searchResult.data.size() == 0 ? 0 : searchResult.data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same emptiness check as getItemCount, so binding does nothing when there is no data.
        if (searchResult == null || searchResult.data == null || searchResult.data.size() == 0) return;
        final SerialListResponse.SerialListItem item = searchResult.data.get(position);
        final SearchResultHolder searchResultHolder = (SearchResultHolder) holder;
        // Entrance buttons are rebuilt on every bind because the row may have been recycled from
        // another item.
        renderEntrances(searchResultHolder.entranceLayout, item);
        searchResultHolder.carNameView.setText(item.AliasName);
        searchResultHolder.guidePriceView.setText(String.format("指导价 %s", item.market_attribute.getOfficial_refer_price()));
        searchResultHolder.referencePriceView.setText(item.market_attribute.getDealer_price());
        // The picture takes 40% of the screen width minus 10dp twice, with its height at the
        // 130:68.5 ratio. Example: a 1080px screen at density 3 (10dp = 30px) gives 432 - 60 =
        // 372px wide and 372 * 68.5 / 130 = 196px high after truncation.
        int itemWidth = (int) ((screenWidth * 0.4f) - (DensityUtils.dp2px(10.0F) * 2));
        ViewGroup.LayoutParams pictureParams = searchResultHolder.pictureView.getLayoutParams();
        pictureParams.width = itemWidth;
        pictureParams.height = (int)(itemWidth*68.5f/130);
        searchResultHolder.pictureView.setLayoutParams(pictureParams);
        imageLoader.load(item.Picture).into(searchResultHolder.pictureView);
        // Only the series area reacts to taps; the row's position at bind time is passed as a
        // string together with the source tags.
        searchResultHolder.typeLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                EventTracker.onEvent(context, "640_bojia_so", "搜索结果车辆点击");
                RankInfo rank = new RankInfo();
                rank.setBrand(item.BrandName);
                CarInfoMainActivity.startWithSource(context, item.AliasName, item.SerialID, String.valueOf(position), "homeBrandList", rank, "8");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = inflater.inflate(R.layout.bj_row_search_car_result, parent, false);
        return new SearchResultHolder(itemView);
    }

    /**
     * Fills parent with one equal-width button per non-null entrance, or hides parent when the
     * list is null or empty.
     */
    private void renderEntrances(LinearLayout parent, final SerialListResponse.SerialListItem seriaInfo) {
        List<SerialInfo.EntranceItem> entranceItems = seriaInfo.EntranceList;
        if (entranceItems != null && entranceItems.size() != 0) {
            // Buttons from a previous bind are removed before new ones are added.
            parent.removeAllViews();
            parent.setVisibility(android.view.View.VISIBLE);
            for (final SerialInfo.EntranceItem entranceItem : entranceItems) {
                if (entranceItem == null) {
                    continue;
                }
                View btnView = inflater.inflate(R.layout.bj_carinfo_introduce_list_search_result, null);
                TextView button = (TextView) btnView.findViewById(R.id.bj_carinfo_introduction_head_button_name);
                TextView summary = (TextView) btnView.findViewById(R.id.bj_carinfo_introduction_head_button_describe);
                // With no subtitle, the description line is hidden.
                if (TextUtils.isEmpty(entranceItem.subTitle)) {
                    summary.setVisibility(View.GONE);
                } else {
                    SpannableStringBuilder span = new SpannableStringBuilder(entranceItem.subTitle);
                    if (entranceItem.hText != null) {
                        for (String text : entranceItem.hText) {
                            // Each highlight phrase colors only its first occurrence in the
                            // subtitle with hColor; for example, subtitle "降价5000元" with phrase
                            // "5000" gets a span from 2 to 6.
                            if (entranceItem.subTitle.contains(text)) {
                                // If building the color span throws, for example on an hColor that
                                // can't be parsed, the error is caught; that phrase stays
                                // uncolored and the other phrases are still processed.
                                try {
                                    int start = entranceItem.subTitle.indexOf(text);
                                    int end = start + text.length();
                                    span.setSpan(new ForegroundColorSpan(Color.parseColor(entranceItem.hColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Throwable e) {
                                }
                            }
                        }
                    }
                    summary.setText(span);
                    summary.setVisibility(View.VISIBLE);
                }
                button.setText(entranceItem.title);
                btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the entrance title under the same event id used for series taps,
                        // then opens the entrance link.
                        EventTracker.onEvent(context, "640_bojia_so", entranceItem.title);
                        UrlRouter.openRoute(v.getContext(), entranceItem.link, "");
                    }
                });
                // Zero width with weight 1 makes all buttons share the row width equally.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                parent.addView(btnView, lp);
            }
        } else {
            parent.setVisibility(android.view.View.GONE);
        }
    }

    public void setData(SerialListResponse searchResult) {
        // The response is kept by reference and every row is redrawn.
        this.searchResult = searchResult;
        notifyDataSetChanged();
    }
}
