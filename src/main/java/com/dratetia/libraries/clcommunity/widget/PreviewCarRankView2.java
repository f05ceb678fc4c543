/*
 * A two-car, head-to-head version of the vote preview that uses the same header layout as
 * PreviewCarRankView. A single two-sided layout goes into the content area, and onLayout then
 * places the two logo images and the versus image by hand on top of the normal pass. setModel
 * displays the first two list items. The first logo is loaded through Glide with a
 * MirrorXTransform applied, and the second through ImageLoader. The compare button and the
 * car-page taps behave as in the list version.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.courier.carcompare.CarCompareLauncher;
import com.dratetia.libraries.clcommunity.extra.mirror.MirrorXTransform;
import com.dratetia.libraries.clcommunity.util.UrlRouter;
import com.dratetia.support.transform.ImageRequest2;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.branonex.libries.send.model.ForumCarModel;


import java.util.List;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PreviewCarRankView2 extends LinearLayout {
    private TextView totalCountText, statusText, equalsText;
    private LinearLayout contentLayout;
    private ImageView firstImage, secondImage;
    private ImageView vsImage;
    private TextView firstCarText, firstTypeText, firstPriceText;
    private TextView secondCarText, secondTypeText, secondPriceText;
    private View firstVoteView, secondVoteView;
    /**
     * Used only to decide whether a logo tap may open the car page.
     */
    private ClbaojiaCourierClient courierClient = CourierManager.getInstance().getModule(ClbaojiaCourierClient.class);

    public PreviewCarRankView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.clcom_forum_topic_car_rank_layout, this, true);
        statusText = (TextView) findViewById(R.id.forum_rank_statue);
        totalCountText = (TextView) findViewById(R.id.forum_rank_total_count);
        equalsText = (TextView) findViewById(R.id.forum_rank_equals);
        contentLayout = (LinearLayout) findViewById(R.id.forum_rank_content);

        // Inflated without a parent; bindRankViews can still find its children before the view is
        // added to contentLayout.
        View tempView = View.inflate(getContext(), R.layout.clcom_forum_topic_car_rank2, null);
        bindRankViews(tempView);

        contentLayout.addView(tempView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Half of this view's measured width, which marks where the second image starts, offset by
        // halfMargin.
        int spaceWidth = getMeasuredWidth() / 2;
        int halfMargin = DensityUtils.dp2px(20f);
        int imgMargin = DensityUtils.dp2px(15f);

        // Example at 720 px wide and density 2: spaceWidth 360, halfMargin 40, imgMargin 30, so
        // the second image starts at x = 400.
        int secondLeft = halfMargin + spaceWidth;
        secondImage.layout(secondLeft, imgMargin, secondLeft + secondImage.getMeasuredWidth(), imgMargin + secondImage.getMeasuredHeight());

        int firstLeft = DensityUtils.dp2px(10f);
        firstImage.layout(firstLeft, imgMargin, firstLeft + firstImage.getMeasuredWidth(), imgMargin + firstImage.getMeasuredHeight());

        int leftMid = firstLeft + firstImage.getMeasuredWidth();
        // Center of the gap between the first image's right edge and the second's left edge: a 100
        // px first image at x = 20 gives leftMid 120 and midPoint (400 - 120) / 2 + 120 = 260.
        int midPoint = (secondLeft - leftMid) / 2 + leftMid;

        // Centering a 60 px versus image on 260 gives vsLeft 230.
        int vsLeft = midPoint - vsImage.getMeasuredWidth() / 2;
        vsImage.layout(vsLeft, imgMargin, vsLeft + vsImage.getMeasuredWidth(), imgMargin + vsImage.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The list needs at least two items, because get(1) throws otherwise. Items after the second
     * are not displayed, but their ids still go into the compare string.
     */
    public void setModel(@NotNull List<? extends ForumCarModel> list) {
        setVisibility(View.VISIBLE);
        totalCountText.setText("共0票");
        statusText.setText("投票进行中");
        // Ids are joined with commas at click time, for example "12,34"; an empty id at the front
        // adds no leading comma.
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

        bindRankItem(firstVoteView, list.get(0), firstImage, firstCarText, firstTypeText, firstPriceText);
        bindRankItem(secondVoteView, list.get(1), secondImage, secondCarText, secondTypeText, secondPriceText);

        // The first logo goes through Glide so a BitmapTransformation can be applied; the second
        // logo below is loaded without any transform.
        RequestBuilder<Bitmap> loader = Glide.with(getContext()).asBitmap().load(list.get(0).getSeries_logo());
        loader.transform(new BitmapTransformation[]{new MirrorXTransform(getContext())});
        // Both logos show the same solid-color placeholder until loaded.
        loader.placeholder(new ColorDrawable(0xffE9E9E9));
        loader.into(firstImage);

        Context context = secondImage.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(list.get(1).getSeries_logo());
        builder.into(secondImage);
        builder.placeholder(new ColorDrawable(0xffE9E9E9));
        ImageLoader.load(context, builder.build());
    }

    public PreviewCarRankView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Caches the views of both halves; onLayout and setModel use these fields, so this must run
     * before either.
     */
    private void bindRankViews(View rootView) {
        firstImage = (ImageView) rootView.findViewById(R.id.rank_item_img_first);
        firstCarText = (TextView) rootView.findViewById(R.id.rank_item_car_first);
        firstTypeText = (TextView) rootView.findViewById(R.id.rank_item_type_first);
        firstPriceText = (TextView) rootView.findViewById(R.id.rank_item_price_first);
        firstVoteView = rootView.findViewById(R.id.rank_item_vote_first);

        secondImage = (ImageView) rootView.findViewById(R.id.rank_item_img_second);
        secondCarText = (TextView) rootView.findViewById(R.id.rank_item_car_second);
        secondTypeText = (TextView) rootView.findViewById(R.id.rank_item_type_second);
        secondPriceText = (TextView) rootView.findViewById(R.id.rank_item_price_second);
        secondVoteView = rootView.findViewById(R.id.rank_item_vote_second);

        vsImage = (ImageView) rootView.findViewById(R.id.rank_item_vs);
    }

    private void bindRankItem(View root, ForumCarModel val, ImageView icon, TextView car, TextView carType, TextView price) {
        // The progress views are looked up inside root, so each vote view has its own copies of
        // these IDs and the two halves do not collide.
        ImageView voteIcon = (ImageView) root.findViewById(R.id.forum_rank_car_vote);
        CircleProgressBar progressBar = (CircleProgressBar) root.findViewById(R.id.forum_rank_progress);
        TextView progressText = (TextView) root.findViewById(R.id.forum_rank_progress_text);
        TextView progressPercent = (TextView) root.findViewById(R.id.forum_rank_progress_percent);
        TextView progressPerson = (TextView) root.findViewById(R.id.forum_rank_progress_person);

        progressPerson.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressPercent.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        voteIcon.setVisibility(View.VISIBLE);

        car.setText(val.getCar_series());
        carType.setText(val.getCar_name());
        price.setText("点击查看报价");
        // The listener captures val directly, so each setModel call installs a new listener for
        // the current car.
        icon.setOnClickListener(v -> {
            String carId = val.getCar_id();
            if (courierClient == null) {
                return;
            }
            UrlRouter.openUrl(v.getContext(), "autopaiwz://clchexingku/car/style/" + carId);
        });

        // Hidden views are still tinted with the same gray.
        progressBar.setProgressColor(getResources().getColor(R.color.clcom_button_normal_gray));
        progressText.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
        progressPercent.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
        progressPerson.setTextColor(getResources().getColor(R.color.clcom_button_normal_gray));
    }
}
