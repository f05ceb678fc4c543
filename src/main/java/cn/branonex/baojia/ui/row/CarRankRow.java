/*
 * Draws ranked recommendation rows. Each row shows the car's full name, a rounded logo, its rank,
 * a score taken from win_rate and a price range. The rank comes from the holder's adapter position
 * plus one, so position 0 shows "第1名". Any other rows placed ahead in the same adapter push the
 * number up, and a holder with no adapter position (-1) shows "第0名". Tapping a row opens the car
 * info screen for the item's serial_id.
 */
package cn.branonex.baojia.ui.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.RankInfo;
import cn.branonex.baojia.model.RecommendResult;
import cn.branonex.baojia.ui.CarInfoMainActivity;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class CarRankRow extends ItemViewBinder<RecommendResult.RecommendItem, CarRankRow.CarRankViewHolder> {

    static class CarRankViewHolder extends AnnotatedViewHolder {
        TextView nameView;
        TextView contentView;
        ImageView logoView;
        TextView scoreView;
        TextView priceView;
        TextView rankView;

        CarRankViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvTitle);
            contentView = view.findViewById(R.id.tvContent);
            logoView = view.findViewById(R.id.ivLogo);
            scoreView = view.findViewById(R.id.tvScore);
            priceView = view.findViewById(R.id.tvPrice);
            rankView = view.findViewById(R.id.tvRank);
        }
    }

    @NonNull
    @Override
    protected CarRankViewHolder onCreateViewHolder2
            (@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_car_rank_item, parent, false);
        return new CarRankViewHolder(view);
    }

    @Override
    protected void onBindViewHolder2
            (@NonNull CarRankViewHolder holder, @NonNull RecommendResult.RecommendItem item) {
        // Every view is set on each bind, so a recycled holder does not carry over text from an
        // earlier item.
        holder.nameView.setText(item.full_name);
        // This context is used only for the logo load. The click handler asks the item view for
        // its context again when the tap happens.
        Context context = holder.itemView.getContext();
        // 图片
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        // Rounded corners apply only to this logo request.
        builder.roundCorner(10);
        builder.into(holder.logoView);
        // The logo URL comes from the item's DrateTiaImage field.
        builder.url(item.DrateTiaImage);
        ImageLoader.load(context, builder.build());
        // 排名
        holder.rankView.setText("第" + (holder.getAdapterPosition() + 1) + "名");
        // 评分
        holder.scoreView.setText(item.win_rate + "分");
        // 价格
        holder.priceView.setText(item.price_range);
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // A new listener is attached on every bind, replacing the old one. A recycled row
            // therefore opens the item that is bound now, not an earlier one.
            @Override
            public void onClick(View v) {
                // Only serial_id comes from the item. The other arguments are the same fixed
                // values for every row.
                CarInfoMainActivity.startWithSource(holder.itemView.getContext(), "", item.serial_id, "0", "innerLink", new RankInfo(), null);
            }
        });
    }
}
