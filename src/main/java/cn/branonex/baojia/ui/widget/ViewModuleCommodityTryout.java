/*
 * Builds a two-column block of activity entries. The first entry fills a left column two fifths of
 * the screen wide, and up to three more fill a right column three fifths wide, with one wide slot
 * above two small ones. setData splits the list between bindLargeItem and bindRightItems. Each
 * fills text, colours, Glide images and click handlers, then returns the height its column needs,
 * and setData gives both columns the larger height. setGlideRequestManager must be called before
 * setData with entries, because every image load goes through that manager.
 */
package cn.branonex.baojia.ui.widget;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.ActivityEntry;
import cn.branonex.baojia.utils.ImageSizeUtils;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.clutils.util.DensityUtils;


import java.util.List;

/**
 * 新车体验
 */
public class ViewModuleCommodityTryout extends LinearLayout {

    /**
     * Wrapper that setData hides for a null or empty list and shows otherwise.
     */
    private View mainView;
    private LinearLayout mainLayout;
    private View largeRowView, rightRowView;
    /**
     * Pixel widths fixed once from the screen width in init and reused for every layout pass.
     */
    private int fullWidth, leftWidth, rightWidth;
    private View largeItemView, longItemView, normal1ItemView, normal2ItemView;
    private TextView largePhaseView, largeNameView, longNameView, longDescribeView, normal1NameView, normal2NameView;
    private ImageView largePicView, longPicView, normal1PicView, normal2PicView;
    /**
     * A spec with UNSPECIFIED mode, used to measure text views at their natural size before the
     * real layout pass, so heights can be computed up front.
     */
    private int unspecifiedMeasureSpec;
    RequestManager glideManager;

    /**
     * A single light grey placeholder shared by all four image loads.
     */
    private ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);

    public ViewModuleCommodityTryout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        fullWidth = ScreenUtils.getScreenWidth(context);
        // Division happens before multiplication, so the remainder is dropped: a 1080 px screen
        // gives 216 * 2 = 432 and 216 * 3 = 648, while 1079 px gives 430 and 645.
        leftWidth = fullWidth / 5 * 2;
        rightWidth = fullWidth / 5 * 3;
        unspecifiedMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.bj_widget_commodity_tryout, this, true);

        mainView = findViewById(R.id.bj_commodity_tryout_mainview);
        mainLayout = mainView.findViewById(R.id.bj_commodity_main_layout);

        // The left row is inflated without attaching so it can be added to mainLayout with
        // explicit width params below.
        largeRowView = LayoutInflater.from(getContext()).inflate(R.layout.bj_row_widget_commodity_tryout_left, this, false);
        largeItemView = largeRowView.findViewById(R.id.bj_commodity_tryout_large);
        largePhaseView = largeRowView.findViewById(R.id.bj_commodity_tryout_large_phase);
        largeNameView = largeRowView.findViewById(R.id.bj_commodity_tryout_large_name);
        largePicView = largeRowView.findViewById(R.id.bj_commodity_tryout_large_pic);
        LayoutParams largeLayParams = new LinearLayout.LayoutParams(leftWidth, LayoutParams.MATCH_PARENT);
        mainLayout.addView(largeRowView, largeLayParams);
        // 添加分割线
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.bj_divider));
        // A one-pixel-wide divider sits between the two columns.
        LayoutParams divideParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        mainLayout.addView(divider, divideParams);

        rightRowView = LayoutInflater.from(getContext()).inflate(R.layout.bj_row_widget_commodity_tryout_right, this, false);
        longItemView = rightRowView.findViewById(R.id.bj_commodity_tryout_long);
        longNameView = rightRowView.findViewById(R.id.bj_commodity_tryout_long_name);
        longDescribeView = rightRowView.findViewById(R.id.bj_commodity_tryout_long_describe);
        longPicView = rightRowView.findViewById(R.id.bj_commodity_tryout_long_pic);
        normal1ItemView = rightRowView.findViewById(R.id.bj_commodity_tryout_normal1);
        normal1NameView = rightRowView.findViewById(R.id.bj_commodity_tryout_normal1_name);
        normal1PicView = rightRowView.findViewById(R.id.bj_commodity_tryout_normal1_pic);
        normal2ItemView = rightRowView.findViewById(R.id.bj_commodity_tryout_normal2);
        normal2NameView = rightRowView.findViewById(R.id.bj_commodity_tryout_normal2_name);
        normal2PicView = rightRowView.findViewById(R.id.bj_commodity_tryout_normal2_pic);
        LayoutParams rightLayParams = new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT);
        mainLayout.addView(rightRowView, rightLayParams);
    }

    /**
     * Entry 0 goes to the left column and the rest, as a subList view, to the right column. The
     * right column is cleared when there is only one entry.
     */
    public void setData(List<ActivityEntry> activities) {
        if(activities == null || activities.isEmpty()){
            mainView.setVisibility(GONE);
            return;
        }
        mainView.setVisibility(VISIBLE);
        int leftHeight = 0;
        int rightHeight = 0;
        if(activities.size() > 0){
            leftHeight = bindLargeItem(activities.get(0));
            if(activities.size() > 1)
                rightHeight = bindRightItems(activities.subList(1, activities.size()));
            else
                rightHeight = bindRightItems(null);
        }
        // bindRightItems returns -1 when it has nothing to show, so with one entry the right
        // column takes the left height. For example, left 300 and right -1 makes both 300. The
        // fallback of 100 px applies only when neither side reports a positive height.
        if (leftHeight <= 0 && rightHeight <= 0)
            leftHeight = rightHeight = 100;
        else if (leftHeight > rightHeight)
            rightHeight = leftHeight;
        else
            leftHeight = rightHeight;

        LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) rightRowView.getLayoutParams();
        layParams.width = rightWidth;
        layParams.height = rightHeight;
        rightRowView.setLayoutParams(layParams);

        layParams = (LinearLayout.LayoutParams) largeRowView.getLayoutParams();
        layParams.width = leftWidth;
        layParams.height = leftHeight;
        largeRowView.setLayoutParams(layParams);

        // The container takes the equalised height so neither column is clipped.
        layParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        layParams.width = fullWidth;
        layParams.height = leftHeight;
        mainLayout.setLayoutParams(layParams);
        // Requests a redraw after the new layout params are set.
        invalidate();
    }

    /**
     * Glide manager used for every image load in the bind methods. It is not set in the
     * constructor.
     */
    public void setGlideRequestManager(RequestManager x){
        this.glideManager = x;
    }

    /**
     * Returns the left column height: the picture height plus both text lines at natural height
     * plus 22 dp of spacing. A null item clears the slot, but its text heights are still counted.
     */
    private int bindLargeItem(final ActivityEntry item) {
        int height;
        if (item == null) {
            largeNameView.setText("");
            largePhaseView.setText("");
            largePicView.setImageBitmap(null);
            largeItemView.setOnClickListener(null);
            height = 0;
        } else {
            // Picture height follows the image's aspect ratio, which falls back to 3:2 when
            // unknown.
            ImageSize imageSize = loadImageSize(item.icon);
            // Takes five sixths of the column width less 10 dp. With leftWidth 432 and 10 dp = 30
            // px, that is 402 / 6 * 5 = 335, and a 3:2 image then gives a height of 335 * 2 / 3 =
            // 223.
            int width = (leftWidth - DensityUtils.dp2px(10)) / 6 * 5;
            height = width * imageSize.height / imageSize.width;

            LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) largePicView.getLayoutParams();
            layParam.width = width;
            layParam.height = height;
            largePicView.setLayoutParams(layParam);

            // An unparsable or missing title_color keeps the default black resource colour.
            int titleColor = getContext().getResources().getColor(R.color.bj_front_black);
            try {
                titleColor = Color.parseColor(item.title_color);
            } catch (Exception e) {
            }
            largePhaseView.setText(item.name);
            largePhaseView.setTextColor(titleColor);
            largeNameView.setText(item.title);
            // Throws if setGlideRequestManager has not been called.
            RequestBuilder<Drawable> requestCreator = glideManager.load(item.icon);

            requestCreator.placeholder(placeholderDrawable);

            requestCreator.into(largePicView);
            // Each click records the shared event id with the entry name, then opens the entry's
            // cmd route.
            largeItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(v.getContext(), "612_xinchehd", item.name);
                    UrlRouter.openRoute(v.getContext(), item.cmd, "");
                }
            });
        }

        // The texts are measured after being set, so the heights reflect the new strings.
        largePhaseView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        largeNameView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        height += largePhaseView.getMeasuredHeight() + largeNameView.getMeasuredHeight() + DensityUtils.dp2px(22);
        return height;
    }

    /**
     * Fills the wide slot from entry 0 and the two small slots from entries 1 and 2, ignoring any
     * further entries, and returns the right column height. For a null or empty list it clears all
     * three slots and returns -1, which setData treats as no height.
     */
    private int bindRightItems(final List<ActivityEntry> items) {
        if (items == null || items.size() == 0) {
            longNameView.setText("");
            longDescribeView.setText("");
            longPicView.setImageBitmap(null);
            longItemView.setOnClickListener(null);

            normal1NameView.setText("");
            normal1PicView.setImageBitmap(null);
            normal1ItemView.setOnClickListener(null);

            normal2NameView.setText("");
            normal2PicView.setImageBitmap(null);
            normal2ItemView.setOnClickListener(null);
            return -1;
        }

        int longPicHeight = 0, titleHeight = 0, bottomHeight = 0, normal1Height = 0,
                normal2Height = 0, longNameWidth = 0;
        int titleColor = getContext().getResources().getColor(R.color.bj_front_black);
        try {
            titleColor = Color.parseColor(items.get(0).title_color);
        } catch (Exception e) {
        }
        longNameView.setTextColor(titleColor);
        longNameView.setText(items.get(0).name);
        longDescribeView.setText(items.get(0).title);

        // The wider of the name and description decides how much room is left for the wide slot's
        // picture.
        longNameView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        longDescribeView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);

        TextView longNameTxtView;
        if (longNameView.getMeasuredWidth() > longDescribeView.getMeasuredWidth()) {
            longNameTxtView = longNameView;
        } else {
            longNameTxtView = longDescribeView;
        }
        longNameWidth = longNameTxtView.getMeasuredWidth();

        ImageSize imageSize = loadImageSize(items.get(0).icon);
        // Picture width is two thirds of what remains after the text and 16 dp of padding, floored
        // at 0. With rightWidth 648, text 200 and 16 dp = 48 px, that is 400 / 3 * 2 = 266, and a
        // 3:2 image gives a height of 177.
        int width = Math.max(0, (rightWidth - longNameWidth - DensityUtils.dp2px(8 * 2)) / 3 * 2);
        longPicHeight = width * imageSize.height / imageSize.width;

        LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams) longPicView.getLayoutParams();
        layParam.width = width;
        layParam.height = longPicHeight;
        longPicView.setLayoutParams(layParam);
        RequestBuilder<Drawable> requestCreator = glideManager.load(items.get(0).icon);
        requestCreator.placeholder(placeholderDrawable);
        requestCreator.into(longPicView);
        longItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.onEvent(v.getContext(), "612_xinchehd", items.get(0).name);
                UrlRouter.openRoute(v.getContext(), items.get(0).cmd, "");
            }
        });


        // Small slot 1 is filled only when a second entry exists. Otherwise both small slots are
        // cleared, since slot 2 would be empty too.
        if (items.size() > 1) {
            imageSize = loadImageSize(items.get(1).icon);
            // Each small slot gets two thirds of half the column less 10 dp. With rightWidth 648,
            // that is (324 - 30) / 3 * 2 = 196 px wide, and 130 px tall for a 3:2 image.
            width = (rightWidth / 2 - DensityUtils.dp2px(10)) / 3 * 2;
            normal1Height = width * imageSize.height / imageSize.width;

            layParam = (LinearLayout.LayoutParams) normal1PicView.getLayoutParams();
            layParam.width = width;
            layParam.height = normal1Height;
            normal1PicView.setLayoutParams(layParam);

            titleColor = getContext().getResources().getColor(R.color.bj_front_black);
            try {
                titleColor = Color.parseColor(items.get(1).title_color);
            } catch (Exception e) {
            }
            normal1NameView.setTextColor(titleColor);
            normal1NameView.setText(items.get(1).name);
            requestCreator = glideManager.load(items.get(1).icon);
            requestCreator.placeholder(placeholderDrawable);
            requestCreator.into(normal1PicView);
            normal1ItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(v.getContext(), "612_xinchehd", items.get(1).name);
                    UrlRouter.openRoute(v.getContext(), items.get(1).cmd, "");
                }
            });
        } else {
            normal1NameView.setText("");
            normal1PicView.setImageBitmap(null);
            normal1ItemView.setOnClickListener(null);

            normal2NameView.setText("");
            normal2PicView.setImageBitmap(null);
            normal2ItemView.setOnClickListener(null);
        }


        // Small slot 2 follows the same sizing and colour rules, using entry 2.
        if (items.size() > 2) {
            imageSize = loadImageSize(items.get(2).icon);
            width = (rightWidth / 2 - DensityUtils.dp2px(10)) / 3 * 2;
            normal2Height = width * imageSize.height / imageSize.width;

            layParam = (LinearLayout.LayoutParams) normal2PicView.getLayoutParams();
            layParam.width = width;
            layParam.height = normal2Height;
            normal2PicView.setLayoutParams(layParam);

            titleColor = getContext().getResources().getColor(R.color.bj_front_black);
            try {
                titleColor = Color.parseColor(items.get(2).title_color);
            } catch (Exception e) {
            }
            normal2NameView.setTextColor(titleColor);
            normal2NameView.setText(items.get(2).name);
            requestCreator = glideManager.load(items.get(2).icon);
            requestCreator.placeholder(placeholderDrawable);
            requestCreator.into(normal2PicView);
            normal2ItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(v.getContext(), "612_xinchehd", items.get(2).name);
                    UrlRouter.openRoute(v.getContext(), items.get(2).cmd, "");
                }
            });
        } else {
            normal2NameView.setText("");
            normal2PicView.setImageBitmap(null);
            normal2ItemView.setOnClickListener(null);
        }

        // Measures again after all texts are set, so the cleared or refilled small-slot names
        // count at their current size.
        longNameView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        longDescribeView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        normal1NameView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        normal2NameView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        titleHeight = longNameView.getMeasuredHeight() + longDescribeView.getMeasuredHeight();
        // The bottom row height is the taller of the two small slots, each being its name height
        // plus its picture height.
        bottomHeight = normal1NameView.getMeasuredHeight() + normal1Height > normal2NameView.getMeasuredHeight() + normal2Height
                ? normal1NameView.getMeasuredHeight() + normal1Height : normal2NameView.getMeasuredHeight() + normal2Height;
        // The top row takes the larger of its text stack and the wide picture. Then 12 dp and 26
        // dp of spacing are added, plus 200 px more when only the wide slot is filled.
        return (titleHeight > longPicHeight ? titleHeight : longPicHeight) +
                DensityUtils.dp2px(12) + bottomHeight + DensityUtils.dp2px(26) + (items.size() < 2 ? 200 : 0);
    }

    /**
     * Returns the size from ImageSizeUtils, rewritten in place to 3 by 2 when either side is 0.
     * This keeps the aspect ratio in callers free of division by zero.
     */
    private ImageSize loadImageSize(String url) {
        ImageSize is = ImageSizeUtils.getImageSize(url);
        if (is.width == 0 || is.height == 0) {
            is.width = 3;
            is.height = 2;
        }
        return is;
    }
}
