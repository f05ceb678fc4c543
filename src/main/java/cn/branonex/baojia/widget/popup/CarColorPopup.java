/*
 * Full-screen dimmed popup that loads the color options for one car id as soon as it is
 * constructed and lets the user pick one. The constructor runs init, which builds the window and
 * views and then starts loadColors. The asynchronous reply fills a row of year tabs through
 * showColorGroups, and clicking a tab hands that year's list to ColorAdapter. The popup and its
 * adapter share selectedColorId: choosing a color or the all button updates it, reports to
 * ColorSelectListener, redraws the grid and dismisses, and every dismissal also calls the
 * listener's onDismiss. Set the listener right after construction, because it is only read when
 * these events fire.
 */
package cn.branonex.baojia.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.CarAttributeItem;
import cn.branonex.baojia.model.GroupedCarResponse;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarColorPopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Context context;
    private View loadingView;
    private TextView allButton;
    private LinearLayout yearContainer;
    private RecyclerView recyclerView;
    private PageAlertView alertView;

    /**
     * Created by the field initializer, which runs before the constructor body calls init, so the
     * adapter already exists when initViews attaches it to the grid.
     */
    private ColorAdapter adapter = new ColorAdapter();
    /**
     * A separate service instance is created for each popup.
     */
    BaojiaApi carApi = ApiFactory.create(BaojiaApi.class);

    private String carId;
    /**
     * Id of the color drawn as selected. It is compared with each item's color id through
     * TextUtils.equals, which accepts null, and it becomes empty after the all button is used.
     */
    private String selectedColorId;

    /**
     * Index of the highlighted tab inside yearContainer. It starts at 0, so the first automatic
     * tab click finds tab 0 as the previous tab.
     */
    private int selectedYearIndex = 0;

    private ColorSelectListener colorSelectListener;

    public CarColorPopup(Context context, String carId, String selectedColorId) {
        super(context);
        init(context, carId, selectedColorId);
    }

    @Override
    public void onClick(View v) {
        // The all button reports an empty id and value with a fixed label as the name, then clears
        // the selection so no swatch stays highlighted before the popup closes.
        if (v == allButton) {
            if (colorSelectListener != null) {
                colorSelectListener.onColorSelected("", "", "颜色");
            }
            selectedColorId = "";
            adapter.notifyDataSetChanged();
            dismiss();
        }
    }

    private void initViews() {
        alertView = (PageAlertView) contentView.findViewById(R.id.bj_alert);
        loadingView = contentView.findViewById(R.id.bj_loading_view);
        allButton = (TextView) contentView.findViewById(R.id.bj_car_color_list_all_button);
        yearContainer = (LinearLayout) contentView.findViewById(R.id.bj_car_color_list_year_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.bj_car_color_list_recyclerView);
        // Color swatches are laid out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        allButton.setOnClickListener(this);
    }

    private void init(Context context, String carId, String selectedColorId) {
        this.context = context;
        this.carId = carId;
        this.selectedColorId = selectedColorId;
        // Being focusable lets the popup take touch and key input, so the back key dismisses it.
        setFocusable(true);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 0x55 is 85 of 255, about 33% black, which dims the screen behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        // This runs for every dismissal: a color pick, the all button, the back key or a
        // background tap.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (colorSelectListener != null) {
                    colorSelectListener.onDismiss();
                }
            }
        });
        contentView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_car_color_list, null);
        // Only taps that reach the root view, meaning no child consumed them, close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        setContentView(contentView);
        initViews();
        // The request starts inside the constructor, before the popup is ever shown. initViews
        // must run first because the callbacks use loadingView and alertView.
        loadColors();
    }

    private void loadColors() {
        loadingView.setVisibility(View.VISIBLE);
        carApi.getModelImageYearColor(carId).enqueue(new Callback<GroupedCarResponse>() {
            @Override
            public void onResponse(Call<GroupedCarResponse> call, Response<GroupedCarResponse> response) {
                // When the hosting BaseActivity2 is finishing or destroyed, the callback returns
                // without touching any views. For any other Context type the views are always
                // updated.
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                } else {
                    loadingView.setVisibility(View.GONE);
                    // Groups are shown only for code 1 with a non-empty map. That guarantees
                    // showColorGroups receives at least one group, so its final getChildAt(0)
                    // finds a tab.
                    if (response.body() != null && response.body().getCode() == 1
                            && response.body().getData() != null && response.body().getData().size() > 0) {
                        showColorGroups(response.body().getData());
                        contentView.findViewById(R.id.bj_car_color_list_main_layout).setVisibility(View.VISIBLE);
                        alertView.hide();
                    } else {
                        // Any other result hides the spinner and shows an empty-state alert
                        // instead of the grid.
                        alertView.show("暂无颜色选择", R.drawable.bj_alert_history);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupedCarResponse> call, Throwable throwable) {
                // Network failures follow the same destroyed-activity guard before showing an
                // error alert.
                if (context instanceof BaseActivity2 && ((BaseActivity2) context).isFinishingOrDestroyed()) {
                    return;
                } else {
                    loadingView.setVisibility(View.GONE);
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                }
            }
        });
    }

    /**
     * One tab is built per map key, in the map's own iteration order. Each tab's click handler
     * captures its own index i and year.
     */
    private void showColorGroups(final Map<String, List<CarAttributeItem>> groups) {
        yearContainer.removeAllViews();
        int index = 0;
        for (final String year : groups.keySet()) {
            final TextView tab = new TextView(context);
            final int i = index;
            tab.setTag(year);
            tab.setText(String.format("%s款式", year));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10), DensityUtils.dp2px(10));
            tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bj_selector_car_click));
            tab.setTextColor(context.getResources().getColor(R.color.bj_gray));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previously highlighted tab is turned gray before the new tab turns blue.
                    // On the first automatic click both are tab 0, so it ends up blue.
                    TextView lastTab = (TextView) yearContainer.getChildAt(selectedYearIndex);
                    if (lastTab == null) {
                        return;
                    }
                    lastTab.setTextColor(context.getResources().getColor(R.color.bj_gray));

                    tab.setTextColor(context.getResources().getColor(R.color.bj_blue));
                    selectedYearIndex = i;
                    adapter.setColors(groups.get(year));
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first tab gets a 5dp left margin.
            if (i == 0) {
                params.leftMargin = DensityUtils.dp2px(5);
            }
            yearContainer.addView(tab, params);
            index++;
        }
        // Clicking the first tab programmatically highlights it and loads its year's colors into
        // the grid.
        yearContainer.getChildAt(0).performClick();
    }

    public void setColorSelectListener(ColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

    public interface ColorSelectListener {
        void onColorSelected(String id, String value, String name);

        void onDismiss();
    }


    public class ColorAdapter extends RecyclerView.Adapter {

        private List<CarAttributeItem> colors = new ArrayList<>();

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ColorViewHolder) {
                ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
                final CarAttributeItem item = colors.get(position);
                colorViewHolder.colorNameView.setText(item.getName());

                // An empty value gives 0, which is fully transparent. Any other value goes through
                // Color.parseColor, which throws IllegalArgumentException for a string it cannot
                // parse, for example anything other than #RRGGBB, #AARRGGBB or a known color name.
                int color = TextUtils.isEmpty(item.getValue()) ? 0 : Color.parseColor(item.getValue());

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                // A 1-pixel black outline keeps light or transparent swatches visible.
                drawable.setStroke(1, 0xff000000);
                colorViewHolder.colorValueView.setBackgroundDrawable(drawable);

                if (TextUtils.equals(item.getColorId(), selectedColorId)) {
                    colorViewHolder.itemLayout.setSelected(true);
                } else {
                    colorViewHolder.itemLayout.setSelected(false);
                }
                colorViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (colorSelectListener != null) {
                            colorSelectListener.onColorSelected(item.getColorId(), item.getValue(), item.getName());
                        }
                        // The id is stored before the redraw so that the rebind marks only the
                        // tapped item as selected.
                        selectedColorId = item.getColorId();
                        ColorAdapter.this.notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_car_color_list_item, parent, false));
        }

        /**
         * The items are copied into the adapter's own list, so the grid changes only through
         * another setColors call.
         */
        private void setColors(List<CarAttributeItem> colors) {
            this.colors.clear();
            this.colors.addAll(colors);
            notifyDataSetChanged();
        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        TextView colorValueView;
        TextView colorNameView;
        View itemLayout;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorValueView = (TextView) itemView.findViewById(R.id.bj_car_color_value);
            colorNameView = (TextView) itemView.findViewById(R.id.bj_car_color_name);
            itemLayout = itemView.findViewById(R.id.bj_car_color_item_layout);
        }
    }
}
