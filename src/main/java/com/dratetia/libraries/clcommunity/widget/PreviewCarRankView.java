/*
 * Shows a preview list of candidate cars for a forum vote, inflated under a shared header with a
 * total-count text, a status text and a compare button. setModel makes the number of visible rows
 * match the list, adding rows or hiding surplus ones. Each row's views are cached in a
 * RankItemHolder stored as the row's tag, so rows are reused across calls. Every row shows the
 * series logo, series and car name, a price prompt and a vote icon, with the progress views
 * hidden. The compare button opens a configuration comparison of all listed car ids, and tapping a
 * logo or row opens that car's style page.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.util.UrlRouter;
import com.dratetia.support.transform.ImageRequest2;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.branonex.libries.send.model.ForumCarModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PreviewCarRankView extends LinearLayout {
    private TextView totalCountText, statusText, equalsText;
    private LinearLayout contentLayout;
    /**
     * Looked up once per view and used only as an availability check before opening a car page.
     */
    private final ClbaojiaCourierClient courierClient = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);

    public PreviewCarRankView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initViews() {
        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusText = (TextView) findViewById(R.id.forum_rank_statue);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        equalsText = (TextView) findViewById(R.id.forum_rank_equals);
        contentLayout = (LinearLayout) findViewById(R.id.forum_rank_content);
    }

    public void setModel(@NotNull List<? extends ForumCarModel> list) {
        setVisibility(View.VISIBLE);
        totalCountText.setText("投票后查看结果");

        totalCountText.setText("共0票");

        statusText.setText("投票进行中");

        // Rows are reused: with 3 existing rows and 2 cars, delta is 1 and row index 2 is hidden;
        // with 5 cars, delta is -2 and two rows are added.
        int size = contentLayout.getChildCount();
        final int count = list.size();
        final int delta = size - count;
        if (delta < 0) {
            for (int i = 0; i < 0 - delta; i++) {
                addRankItem();
            }
        } else {
            for (int i = 0; i < delta; i++) {
                contentLayout.getChildAt(count + i).setVisibility(GONE);
            }
        }

        // After reconciliation the child count is at least list.size(), so getChildAt(i) exists
        // for every i here.
        for (int i = 0; i < list.size(); i++) {
            View view = contentLayout.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            // Every child of contentLayout must carry a RankItemHolder tag, as the rows built by
            // addRankItem do.
            RankItemHolder holder = (RankItemHolder) view.getTag();
            ForumCarModel car = list.get(i);
            // The click listeners set in the holder read model at click time, so updating it here
            // retargets them without installing new listeners.
            holder.setModel2(car);
            bindRankItem(holder, car);
        }


        // The listener is replaced on each call and reads the list at click time. Ids 12 and 34
        // join to "12,34", and a leading empty id adds no comma because carId is still empty when
        // the next id arrives.
        equalsText.setOnClickListener(v -> {
            String carId = "";
            for (ForumCarModel forumCarModel : list) {
                if (TextUtils.isEmpty(carId)) {
                    carId = forumCarModel.getCar_id();
                } else {
                    carId += "," + forumCarModel.getCar_id();
                }
            }
            CarCompareLauncher.openCarConfigCompare(getContext(), carId);
        });
    }

    /**
     * Created once per row; its listeners are fixed, and only the model field changes between
     * bindings.
     */
    private static class RankItemHolder {
        ImageView voteIcon;
        CircleProgressBar progressBar;
        TextView progressText, progressPercent, progressPerson;
        ImageView seriesLogo;
        TextView seriesText, typeNameText, priceNameText;
        View rootView;
        ForumCarModel model;

        RankItemHolder(ViewGroup container, PreviewCarRankView view) {
            // Child 0 is the inflated item and child 1 is the divider, so taps on the divider open
            // nothing.
            rootView = container.getChildAt(0);
            voteIcon = (ImageView) container.findViewById(R.id.forum_rank_car_vote);
            progressBar = (CircleProgressBar) container.findViewById(R.id.forum_rank_progress);
            progressText = (TextView) container.findViewById(R.id.forum_rank_progress_text);
            progressPercent = (TextView) container.findViewById(R.id.forum_rank_progress_percent);
            progressPerson = (TextView) container.findViewById(R.id.forum_rank_progress_person);

            seriesLogo = (ImageView) container.findViewById(R.id.forum_rank_icon);
            seriesText = (TextView) container.findViewById(R.id.forum_rank_car_series);
            typeNameText = (TextView) container.findViewById(R.id.forum_rank_car_type_name);
            priceNameText = (TextView) container.findViewById(R.id.forum_rank_car_price_name);

            seriesLogo.setOnClickListener(v -> {
                String carId = model.getCar_id();
                // When the courier module is unavailable the tap is ignored.
                if (view.courierClient == null) {
                    return;
                }
                // The car id is appended to a fixed car-style route and handed to UrlRouter.
                UrlRouter.openUrl(v.getContext(), "autopaiwz://clchexingku/car/style/" + carId);
            });
            rootView.setOnClickListener(v -> {
                String carId = model.getCar_id();
                if (view.courierClient == null) {
                    return;
                }
                UrlRouter.openUrl(v.getContext(), "autopaiwz://clchexingku/car/style/" + carId);
            });
        }

        public void setModel2(ForumCarModel model) {
            this.model = model;
        }
    }

    /**
     * The two-argument constructor delegates here, so initViews runs on one path only.
     */
    public PreviewCarRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void addRankItem() {
        // Each row is a vertical wrapper holding the inflated item followed by a divider line.
        LinearLayout newLayout = new LinearLayout(getContext());
        newLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newLayout.setOrientation(LinearLayout.VERTICAL);

        // With a null parent, the item root's layout_ attributes are not applied, and addView
        // later gives it default LinearLayout params.
        View child = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank_item, null);
        View line = new View(getContext());
        // The divider height of 1 is in pixels, not dp.
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundResource(R.color.clcom_divider);
        newLayout.addView(child);
        newLayout.addView(line);
        // The holder searches the whole wrapper, so the IDs must be unique within one item layout.
        RankItemHolder holder = new RankItemHolder(newLayout, this);
        newLayout.setTag(holder);
        contentLayout.addView(newLayout);
    }

    private void bindRankItem(RankItemHolder views, ForumCarModel val) {
        Context context = views.seriesLogo.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(val.getSeries_logo());
        builder.into(views.seriesLogo);
        // A solid-color placeholder fills the logo slot until the image arrives.
        builder.placeholder(new ColorDrawable(0xffE9E9E9));
        ImageLoader.load(context, builder.build());

        // In this preview state only the vote icon is shown; the progress, percent and person
        // views stay hidden.
        views.progressPerson.setVisibility(View.GONE);
        views.progressPercent.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.GONE);
        views.progressText.setVisibility(View.GONE);
        views.voteIcon.setVisibility(View.VISIBLE);

        views.seriesText.setText(val.getCar_series());
        views.typeNameText.setText(val.getCar_name());
        views.priceNameText.setText("点击查看报价");

        // The progress colors are set even though those views are hidden here.
        views.progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
        views.progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
        views.progressPercent.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
        views.progressPerson.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
    }
}
