/*
 * Lists car series results in a BaseAdapter for list views, and can number them as a ranking.
 * getView reuses rows through a holder stored as the row's tag, colors the rank badge by position,
 * loads the series picture through ImageLoader, and fills in the alias name and dealer price.
 * setCars replaces the list and refreshes, while showRank is fixed when the adapter is built.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SerialSummary;

import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车结果适配器
 */
public class PickCarAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<SerialSummary> cars = new ArrayList<>();

    /**
     * When true, each row shows its 1-based position in a colored badge.
     */
    private boolean showRank = false;

    public PickCarAdapter(Context context) {
        // Defaults to no rank badge.
        this(context, false);
    }

    public PickCarAdapter(Context context, boolean showRank) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showRank = showRank;
    }

    public void setCars(List<SerialSummary> cars) {
        this.cars.clear();
        // Expects a non-null list; its entries are copied into the adapter's own list.
        this.cars.addAll(cars);
        notifyDataSetChanged();
    }

    public void clear() {
        this.cars.clear();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public SerialSummary getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickCarHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its views are
        // cached in a holder stored as the tag, which reused rows read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_row_pick_car_result, null);
            holder = new PickCarHolder();

            holder.rankView = (TextView) convertView.findViewById(R.id.rank);
            holder.carImageView = (ImageView) convertView.findViewById(R.id.car_img);
            holder.carNameView = (TextView) convertView.findViewById(R.id.car_name);
            holder.priceRegionView = (TextView) convertView.findViewById(R.id.price_region);

            convertView.setTag(holder);
        } else {
            holder = (PickCarHolder) convertView.getTag();
        }

        SerialSummary summary = getItem(position);
        if (showRank) {
            holder.rankView.setVisibility(View.VISIBLE);
            // Position 0 shows as 1; the first three ranks each get their own background color and
            // all later ranks share the gray one.
            holder.rankView.setText(String.valueOf(position + 1));
            if (position == 0) {
                holder.rankView.setBackgroundDrawable(createRankDrawable(0xFFFF1832));
            } else if (position == 1) {
                holder.rankView.setBackgroundDrawable(createRankDrawable(0xFFFF8235));
            } else if (position == 2) {
                holder.rankView.setBackgroundDrawable(createRankDrawable(0xFF6AD67F));
            } else {
                holder.rankView.setBackgroundDrawable(createRankDrawable(0xFF9A9A9A));
            }
        }

        // 渲染图片
        String picture = summary.getPicture();
        // A picture URL with the {0} placeholder has it replaced with 3 before loading; other
        // URLs, including null, are passed on unchanged.
        if (summary.getPicture() != null && summary.getPicture().contains("{0}")) {
            picture = summary.getPicture().replace("{0}", "3");
        }
        ImageRequest2.ImageRequestBuilder requestBuilder = new ImageRequest2.ImageRequestBuilder();
        requestBuilder.url(picture);
        requestBuilder.into(holder.carImageView);
        ImageLoader.load(context, requestBuilder.build());
        // 渲染车系名称
        holder.carNameView.setText(summary.getAliasName());
        // 渲染价格区间
        holder.priceRegionView.setText(summary.getDealerPrice());
        return convertView;
    }

    private Drawable createRankDrawable(int color) {
        // The drawable is mutated before recoloring, so changing its color doesn't affect other
        // drawables loaded from the same shape resource, which share constant state.
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bj_shape_hot_car_rank);
        if (drawable != null) {
            drawable = (GradientDrawable) drawable.mutate();
            drawable.setColor(color);
        }
        return drawable;
    }

    /**
     * Holds the four views of one row, so getView skips findViewById when a row is reused.
     */
    public static class PickCarHolder {

        /**
         * 热门车排名
         */
        public TextView rankView;

        /**
         * 车系图片
         */
        public ImageView carImageView;

        /**
         * 车系名称
         */
        public TextView carNameView;

        /**
         * 报价区间
         */
        public TextView priceRegionView;
    }

}
