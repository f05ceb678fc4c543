/*
 * A vertical container that fills a flow layout with one tappable tile per hot brand, each tile
 * showing a logo and a name. The screen width is read once at construction from the hosting
 * Activity's display. From that width, every tile is a quarter of the screen wide, with a square
 * logo 9% of the screen wide. setBrandLayout rebuilds all tiles on each call, and a tap reports
 * the tile's list index to the OnClickItemListener set at that moment.
 */
package cn.branonex.newenergycar.ui.cartype.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.model.car.CarTypeHotBrandModel;

import com.bumptech.glide.load.DecodeFormat;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.List;

public class SelectHotCarSeriesWidget extends LinearLayout {

    private int screenWidth;
    private LayoutInflater inflater;
    private FlowLayout flowLayout;

    private OnClickItemListener onClickItemListener;

    public SelectHotCarSeriesWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setBrandLayout(List<CarTypeHotBrandModel> brands) {
        // Old tiles are removed before the empty check, so a null or empty list both clears and
        // hides the flow.
        flowLayout.removeAllViews();
        if (brands == null || brands.size() == 0) {
            flowLayout.setVisibility(GONE);
            return;
        } else {
            flowLayout.setVisibility(VISIBLE);
        }
        for (int position = 0; position < brands.size(); ++position) {
            CarTypeHotBrandModel model = brands.get(position);
            // The tile's position is the list index, and that index is what a tap reports back.
            View view = createItemView(model.getName(), model.getLogo(), position);
            flowLayout.addView(view);
        }

    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.color_ffffff);

        // Because attachToRoot is true, the returned root is this widget itself, so the flow view
        // is found among its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_car_type_hot_series_container, this, true);

        initViews(root);
    }

    private void initViews(View root) {

        final DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, or this cast throws.
        WindowManager wm = ((Activity) getContext()).getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        flowLayout = root.findViewById(R.id.car_type_select_series_flow_view);
    }

    private View createItemView(String serialName, String pic, final int position) {
        // Multiplying before dividing keeps precision. For a 1080 px screen the tile is 270 px and
        // the logo 9720 / 100 = 97 px square.
        int itemWidht = screenWidth / 4;
        int imgWidth = screenWidth * 9 / 100;

        // Inflating with a null parent drops the layout params declared on the item's root, so the
        // later getLayoutParams on the item normally returns null and new params are created.
        View view = inflater.inflate(R.layout.car_list_flow_item, null);

        ImageView logoImg = view.findViewById(R.id.car_list_flow_item_img);

        TextView titleText = view.findViewById(R.id.car_list_flow_item_text);

        ViewGroup.LayoutParams param = logoImg.getLayoutParams();
        logoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (param == null) {
            // Inside this LinearLayout subclass, LayoutParams resolves to
            // LinearLayout.LayoutParams.
            param = new LayoutParams(imgWidth, imgWidth);
        } else {
            param.width = imgWidth;
            param.height = imgWidth;
        }
        logoImg.setLayoutParams(param);
        ViewGroup.LayoutParams param1 = view.getLayoutParams();

        if (param1 == null) {
            param1 = new LayoutParams(itemWidht, LayoutParams.WRAP_CONTENT);
        } else {
            param1.width = itemWidht;
            param1.height = LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(param1);

        // With an empty logo URL no request is made, and the image keeps whatever the item layout
        // defines.
        if (!TextUtils.isEmpty(pic)) {
            ImageRequest2.ImageRequestBuilder builder1 = new ImageRequest2.ImageRequestBuilder();
            builder1.url(pic);
            builder1.into(logoImg);
            // ARGB_8888 keeps full colour and alpha for logos, at 4 bytes per pixel.
            builder1.decodeFormat(DecodeFormat.PREFER_ARGB_8888);
            ImageRequest2 request = builder1.build();

            ImageLoader.load(view.getContext(), request);
        }
        if (!TextUtils.isEmpty(serialName)) {
            titleText.setText(serialName);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so one set after the tiles were built still
                // receives clicks.
                if (SelectHotCarSeriesWidget.this.onClickItemListener != null) {
                    SelectHotCarSeriesWidget.this.onClickItemListener.onItemClick(position);
                }
            }
        });
        // The theme's selectableItemBackground gives each tile the platform's touch feedback; it
        // replaces any background from the item layout.
        TypedValue typedValue = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
        return view;
    }

    public interface OnClickItemListener {
        void onItemClick(int postion);
    }
}
