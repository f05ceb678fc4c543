/*
 * Draws head-to-head comparison rows. Each bound item is one rival car, and it is compared against
 * a single subject car held by the binder and supplied through setPkInfo. On every bind the win
 * rate of the subject car is derived as 100 minus the rival's win_rate. Whichever side scores
 * higher goes into the "win" views and the other side goes into the "lose" views. setPkInfo must
 * be called before rows are bound, or binding returns without touching the views.
 */
package cn.branonex.baojia.ui.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarCompareReport;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class CarCompeteRow extends ItemViewBinder<CarCompareReport.PkSection.PkCompareItem, CarCompeteRow.CarCompeteViewHolder> {

    static class CarCompeteViewHolder extends AnnotatedViewHolder {

        ImageView winLogo;
        TextView winTitle;
        TextView winPrice;
        TextView winRate;

        ImageView loseLogo;
        TextView losePrice;
        TextView loseRate;
        TextView loseTitle;

        CarCompeteViewHolder(View view) {
            super(view);
            winLogo = view.findViewById(R.id.ivWinLogo);
            winTitle = view.findViewById(R.id.tvWinTitle);
            winPrice = view.findViewById(R.id.tvWinPrice);
            winRate = view.findViewById(R.id.tvWinRate);

            loseLogo = view.findViewById(R.id.ivLoseLogo);
            losePrice = view.findViewById(R.id.tvLosePrice);
            loseRate = view.findViewById(R.id.tvLoseRate);
            loseTitle = view.findViewById(R.id.tvLoseTitle);
        }

    }

    /**
     * The subject car shared by every row. It stays null until setPkInfo is called, and it is read
     * again on each bind.
     */
    private CarCompareReport.PkSection.PkInfo pkInfo;

    @NonNull
    @Override
    protected CarCompeteViewHolder onCreateViewHolder2
            (@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_car_compete, parent, false);
        return new CarCompeteViewHolder(view);
    }

    /**
     * The new value is only picked up when rows bind again. Rows already on screen keep the car
     * they were drawn with.
     */
    public void setPkInfo(CarCompareReport.PkSection.PkInfo pkInfo) {
        this.pkInfo = pkInfo;
    }

    @Override
    protected void onBindViewHolder2
            (@NonNull CarCompeteViewHolder holder, @NonNull CarCompareReport.PkSection.PkCompareItem item) {
        // With no subject car the holder is left unchanged, so a recycled view keeps whatever the
        // previous row put in it.
        if (ClutilsCheck.isNull(pkInfo)) {
            return;
        }
        // The rival's win_rate is assumed to be a percentage from 0 to 100.
        float winRate = item.win_rate;
        // The subject car's share is derived here. Because this value is a float, its text carries
        // a decimal part. For example, a win_rate of 35 gives 65.0, and the row shows "胜率65.0%".
        float rateDiference = 100 - winRate;
        // Ties go to the subject car. A win_rate of 50 gives 50 >= 50, so the subject car is
        // placed on the win side.
        if (rateDiference >= winRate) {
            // pkInfo 为胜方
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            // The subject car fills the win views here, showing its derived rate alongside its own
            // image, price and name.
            builder.url(pkInfo.image_url);
            builder.into(holder.winLogo);
            ImageLoader.load(holder.itemView.getContext(), builder.build());
            holder.winPrice.setText(pkInfo.price);
            holder.winRate.setText("胜率" + rateDiference + "%");
            holder.winTitle.setText(pkInfo.name);

            ImageRequest2.ImageRequestBuilder builder1 = new ImageRequest2.ImageRequestBuilder();
            // The rival fills the lose views and shows its raw win_rate.
            builder1.url(item.image_url);
            builder1.into(holder.loseLogo);
            ImageLoader.load(holder.itemView.getContext(), builder1.build());
            holder.losePrice.setText(item.price);
            holder.loseRate.setText("胜率" + item.win_rate + "%");
            holder.loseTitle.setText(item.name);
        } else {
            // item 为胜方
            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            // The subject car is placed in the lose views but still shows its derived rate. For
            // example, a rival at 70 leaves the subject car showing 30.0.
            builder.url(pkInfo.image_url);
            builder.into(holder.loseLogo);
            ImageLoader.load(holder.itemView.getContext(), builder.build());
            holder.losePrice.setText(pkInfo.price);
            holder.loseRate.setText("胜率" + rateDiference + "%");
            holder.loseTitle.setText(pkInfo.name);

            ImageRequest2.ImageRequestBuilder builder1 = new ImageRequest2.ImageRequestBuilder();
            // The rival takes the win views here, mirroring the first branch.
            builder1.url(item.image_url);
            builder1.into(holder.winLogo);
            ImageLoader.load(holder.itemView.getContext(), builder1.build());
            holder.winPrice.setText(item.price);
            holder.winRate.setText("胜率" + item.win_rate + "%");
            holder.winTitle.setText(item.name);
        }
    }
}
