/*
 * Shows a full-width popup for picking a car series: a sectioned, letter-indexed list of master
 * brands, with an all-models row and a hot-brand grid, plus a side drawer that lists the series of
 * a tapped brand. Construction inflates the views and starts two requests. The master-brand list
 * is turned into sections for BrandListAdapter by fillBrandList, and a hot-brand list of up to 12
 * entries goes to CarGridAdapter. Tapping a brand row or a grid cell unlocks and opens the drawer
 * and calls loadSubSeries, which fills CarTypeAdapter with that brand's series flattened from its
 * groups. Picking a series or the all-models row reports to OnCarTypeSelectedListener and
 * dismisses; every dismissal also reaches the listener's onDismiss.
 */
package cn.branonex.baojia.widget.popup;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.AppConfig;
import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.GroupListResponse;
import cn.branonex.baojia.model.ItemListResponse2;
import cn.branonex.baojia.model.SerialSummary;
import cn.branonex.baojia.model.SerialTag;
import cn.branonex.baojia.model.TagListResponse;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.StickyListSideBar;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;
import de.halfbit.pinnedsection.PinnedSectionListView;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CarTypePopup extends PopupWindow {
    private View contentView;
    private int screenWidth;
    private StickyListSideBar sideBar;
    private BrandListAdapter brandAdapter;
    private PinnedSectionListView carListView;
    private RelativeLayout rightDrawer;
    private DrawerLayout drawerLayout;
    private CarTypeAdapter subAdapter;
    private ListView subListView;
    private PageAlertView alertView, subAlertView;
    private View loadingView;
    RequestManager imageLoader;
    BaojiaApi carApi;
    /**
     * One grey placeholder shared by every brand-row and grid-cell image load while the real cover
     * downloads.
     */
    ColorDrawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);
    private Context context;
    private View gridParent;
    private GridView gridView;
    private CarGridAdapter gridAdapter;
    private int selectedPosition;
    // Master brand of the latest loadSubSeries; an answer for an earlier brand is dropped.
    private long loadingMasterId;
    /**
     * In mode_default the brand list gains an all-models section ahead of the hot-brand section;
     * mode_auto leaves it out, which moves the hot-brand row from flat position 3 to 1.
     */
    private static final int mode_default = 1000;
    private static final int mode_auto = 1001;
    private int mode = mode_default;
    private OnCarTypeSelectedListener listener;

    /**
     * carApi is assigned before initPopup because initPopup, through initGridView, already
     * enqueues requests on it.
     */
    public CarTypePopup(Context context) {
        super(context);
        carApi = ApiFactory.create(BaojiaApi.class);
        initPopup(context);
    }

    /**
     * Order matters: screenWidth is read by initListViews to size the drawer, and loadHotCars
     * needs loadingView, which initListViews looks up. gridParent is inflated after loadHotCars
     * only queues its request; the brand rows that return gridParent are built once that request's
     * answer fills the sections.
     */
    private void initGridView() {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initListViews();
        loadHotCars(context);
        gridParent = ((Activity)context).getLayoutInflater().inflate(R.layout.bj_row_hot_car_list, null);
        gridView = (GridView) gridParent.findViewById(R.id.gridview);
        gridAdapter = new CarGridAdapter(context);
        gridView.setAdapter(gridAdapter);
        bindEvents();
    }

    /**
     * Wires the hot-grid taps and requests the hot-brand list that feeds the grid.
     */
    private void bindEvents() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer starts locked closed, so it is unlocked before opening. The sub list
                // is cleared first so an earlier brand's series never show while the new ones
                // load.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(rightDrawer);
                subAdapter.clear();
                subAdapter.notifyDataSetChanged();
                loadSubSeries(gridAdapter.getItems().get(position).getMasterID(), gridAdapter.getItems().get(position).getName());
                selectedPosition = position;
                subAdapter.notifyDataSetChanged();
            }
        });

        // The user's city name, not an id, is sent; with no user or a blank name an empty string
        // is sent instead.
        String city_id = "";
        if(AppConfig.user != null && !TextUtils.isEmpty(AppConfig.user.getCityName())) {
            city_id = AppConfig.user.getCityName();
        }
        // Asks for 12 entries, the same cap that CarGridAdapter.getCount applies.
        carApi.getBrandHotList(12, city_id).enqueue(new Callback<ItemListResponse2>() {

            @Override
            public void onResponse(Call<ItemListResponse2> call, Response<ItemListResponse2> response) {
                ItemListResponse2 res = response.body();

                // Only code 1 with at least one entry fills the grid; any other answer or a
                // failure empties the grid's list.
                if(res != null && res.getCode() == 1 && res.getData()!= null && res.getData().size() > 0){
                    showSerials(res.getData());
                }else {
                    showSerials(null);
                }
            }

            @Override
            public void onFailure(Call<ItemListResponse2> call, Throwable throwable) {
                showSerials(null);
            }

            private void showSerials(List<SerialTag> results) {
                if (results == null) {
                    gridAdapter.clearItems();
                } else {
                    gridAdapter.setItems(results);
                }
            }
        });
    }

    /**
     * The popup takes focus so it can be dismissed from outside, and its half-transparent black
     * background dims what lies behind the content. Dismissal from any path is forwarded to the
     * listener's onDismiss.
     */
    private void initPopup(Context context) {
        this.context = context;
        imageLoader = Glide.with(context);
        setFocusable(true);
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        contentView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_cartype_list_view, null);
        initGridView();
        setContentView(contentView);
        // Taps that reach the root content view, and are not taken by a child view, close the
        // popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Fetches the master-brand list that becomes the sectioned brand list; the loading view is
     * shown until an answer or a failure arrives.
     */
    private void loadHotCars(Context context) {
        loadingView.setVisibility(View.VISIBLE);
        carApi.getMasterBrandList().enqueue(new Callback<TagListResponse>() {
            @Override
            public void onResponse(Call<TagListResponse> call, Response<TagListResponse> response) {
                // When the host is a BaseActivity2 that is finishing or destroyed, the answer is
                // ignored so no views of a dead screen are touched.
                if (CarTypePopup.this.context instanceof BaseActivity2) {
                    BaseActivity2 base = (BaseActivity2) context;
                    if (base.isFinishingOrDestroyed()) {
                        return;
                    }
                }
                loadingView.setVisibility(View.GONE);
                TagListResponse res = response.body();
                // A null body leaves the alert untouched and only hides the loading view.
                if (res != null) {
                    if (res.getCode() == 1) {
                        alertView.hide();
                        fillBrandList(res);
                    } else {
                        alertView.show(res.getMsg(), R.drawable.bj_icon_network_error);
                    }
                }
            }

            @Override
            public void onFailure(Call<TagListResponse> call, Throwable throwable) {
                if (CarTypePopup.this.context instanceof BaseActivity2) {
                    BaseActivity2 base = (BaseActivity2) context;
                    if (base.isFinishingOrDestroyed()) {
                        return;
                    }
                }
                // On failure the error page only appears if no brands were shown yet; an already
                // filled list stays visible.
                if (brandAdapter.getCount() == 0) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    alertView.hide();
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the views from the inflated layout and sets up the brand list with its side bar and
     * the series list in the right drawer.
     */
    private void initListViews() {
        sideBar = (StickyListSideBar) contentView.findViewById(R.id.sidebar);
        rightDrawer = (RelativeLayout) contentView.findViewById(R.id.right_drawer_layout);
        ViewGroup.LayoutParams layoutParams = rightDrawer
                .getLayoutParams();
        // The drawer spans the screen minus a fixed margin, so part of the brand list stays
        // visible beside it.
        layoutParams.width = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.bj_brand_sublist_margin);
        rightDrawer.setLayoutParams(layoutParams);
        alertView = (PageAlertView) contentView.findViewById(R.id.bj_alert);
        subAlertView = (PageAlertView) contentView.findViewById(R.id.subAlert);
        loadingView = contentView.findViewById(R.id.bj_loading_view);
        drawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(0x00000000);
        // A transparent scrim and a locked-closed drawer keep the drawer out of view until a brand
        // is tapped, which unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        carListView = (PinnedSectionListView) contentView.findViewById(R.id.car_listView);
        carListView.setShadowVisible(false);
        brandAdapter = new BrandListAdapter();
        carListView.setAdapter(brandAdapter);
        sideBar.attachListView(carListView, brandAdapter);
        subListView = (ListView) contentView.findViewById(R.id.car_sub_list);
        subAdapter = new CarTypeAdapter(context, false);
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views count toward the click position, so they are subtracted to get the
                // adapter index.
                int pos = position - subListView.getHeaderViewsCount();
                SerialSummary car = subAdapter.getItem(pos);
                if (listener != null) {
                    // The serial ID is passed on as a string, together with the alias name rather
                    // than the plain name.
                    listener.onCarTypeSelected("" + car.getSerialID(), car.getAliasName());
                }
                dismiss();
            }
        });
    }

    /**
     * Requests the series of one master brand for the drawer, flattening each group's GroupList
     * into one list and stamping every series with its group name as brand name.
     */
    private void loadSubSeries(final long id, final String name) {
        loadingMasterId = id;
        carApi.getMakeListByMasterBrand(id).enqueue(new Callback<GroupListResponse>() {
            @Override
            public void onResponse(Call<GroupListResponse> call, Response<GroupListResponse> response) {
                if (CarTypePopup.this.context instanceof BaseActivity2) {
                    BaseActivity2 base = (BaseActivity2) context;
                    if (base.isFinishingOrDestroyed()) {
                        return;
                    }
                }
                // Tapping brands quickly starts overlapping requests; only the answer for the
                // latest id in loadingMasterId may fill the list. For example, tapping brand 5 and
                // then 9 makes brand 5's late answer return here.
                if (id != loadingMasterId) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                GroupListResponse res = response.body();
                // Any answer that is not code 1 with at least one group shows the empty notice
                // instead of series.
                if (res != null && res.getCode() == 1 && res.getData() != null && !res.getData().isEmpty()) {
                    List<SerialSummary> subSeries = new ArrayList<>();
                    for (GroupListResponse.CarGroup gp : res.getData()) {
                        if (gp.GroupList != null && gp.GroupList.size() > 0) {
                            for (SerialSummary sub : gp.GroupList) {
                                sub.setBrandName(gp.GroupName);
                                subSeries.add(sub);
                            }
                        }
                    }
                    if (subSeries.size() > 0) {
                        subAdapter.clear();
                        subAdapter.setCarTypes(subSeries);
                        subAdapter.notifyDataSetChanged();
                        if (subAdapter.getCount() > 0) {
                            subListView.setSelection(0);
                        }
                        if (subAdapter.getCount() == 0) {
                            subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
                        } else {
                            subAlertView.hide();
                        }
                    }
                } else {
                    subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
                }
            }

            public void hideLoadingView() {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<GroupListResponse> call, Throwable throwable) {
                if (CarTypePopup.this.context instanceof BaseActivity2) {
                    BaseActivity2 base = (BaseActivity2) context;
                    if (base.isFinishingOrDestroyed()) {
                        return;
                    }
                }
                hideLoadingView();
                // The list was cleared when the brand was tapped, so a count of 0 here means
                // nothing loaded and the network error is shown.
                if (subAdapter.getCount() == 0) {
                    subAlertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    subAlertView.hide();
                }
            }
        });
    }

    /**
     * Builds the section list: an optional all-models section, a hot-brand section, then one
     * section per first letter of the brands' spelling. Each of the first two holds a single
     * placeholder SerialTag, so each renders as one row.
     */
    private void fillBrandList(TagListResponse res) {
        List<SerialTag> brands = res.getData();
        if (brands != null && brands.size() > 0) {
            TreeMap<String, List<SerialTag>> sections = new TreeMap<>();
            for (int i = 0; i < brands.size(); i++) {
                SerialTag foo = brands.get(i);
                // substring(0, 1) needs every spelling to have at least one character; brands are
                // grouped by that first character exactly as it appears, so case matters.
                String alpha = foo.getSpelling().substring(0, 1);
                if (!sections.containsKey(alpha)) {
                    sections.put(alpha, new ArrayList<SerialTag>());
                }
                sections.get(alpha).add(foo);
            }
            List<SerialTag> hotBrands = new ArrayList<>();
            SerialTag all = new SerialTag();
            if(mode == mode_default) {
                all.setName("全部车型");
                // The all-models cover text doubles as the marker that getView checks to hide the
                // image.
                all.setCoverPhoto("全部车型");
                hotBrands.add(all);
                brandAdapter.sections.add(new Pair<>("全部车型", hotBrands));
            }
            hotBrands = new ArrayList<>();
            SerialTag hot = new SerialTag();
            // The hot section's single entry has only a cover text and no name; its row is
            // normally replaced by the hot grid.
            hot.setCoverPhoto("热销品牌");
            hotBrands.add(hot);
            brandAdapter.sections.add(new Pair<>("热销品牌", hotBrands));
            // TreeMap keys iterate in ascending string order, so the letter sections follow
            // alphabetical order after the two fixed sections.
            for (String key : sections.keySet()) {
                List<SerialTag> ms = sections.get(key);

                Pair<String, List<SerialTag>> pair = new Pair<>(key, ms);
                brandAdapter.sections.add(pair);
            }

            brandAdapter.notifyDataSetChanged();
        }
    }

    public void setOnCarTypeSelectedListener(OnCarTypeSelectedListener l) {
        this.listener = l;
    }

    public interface OnCarTypeSelectedListener {
        void onCarTypeSelected(String id, String carName);

        void onDismiss();
    }

    /**
     * Flattens the sections into one list where each section takes one header position followed by
     * its items. With sections [all-models(1), hot(1), A(3), B(2)] the positions are 0 header, 1
     * all-models, 2 header, 3 hot, 4 header A, 5 to 7 A brands, 8 header B, 9 to 10 B brands.
     */
    class BrandListAdapter extends BaseAdapter implements SectionIndexer,
            StickyListSideBar.SectionPositionResolver, PinnedSectionListView.PinnedSectionListAdapter {
        List<Pair<String, List<SerialTag>>> sections = new ArrayList<>();

        /**
         * Maps a side-bar letter to its header position in the list view: items of earlier
         * sections plus one per earlier header plus the list's header views. With the example
         * layout and no header views, 'B' gives 5 items + 0 + 3 = 8. Letters are matched ignoring
         * case; -1 means no section starts with that letter.
         */
        @Override
        public int positionForSection(char c) {
            int position = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (("" + c).equalsIgnoreCase("" + sections.get(i).first.charAt(0))) {
                    return position + carListView.getHeaderViewsCount() + i;
                }
                position += sections.get(i).second.size();
            }
            return -1;
        }

        /**
         * The pinned-section list passes a view type here, and 1 is the header type from
         * getItemViewType, so section headers are the rows that pin.
         */
        @Override
        public boolean isItemViewTypePinned(int position) {
            return position == 1;
        }

        /**
         * Total rows are all items plus one header per section; the example gives 7 + 4 = 11.
         */
        @Override
        public int getCount() {
            int count = 0;
            for (int i = 0; i < sections.size(); i++) {
                count += sections.get(i).second.size();
            }
            return count + sections.size();
        }

        /**
         * A position is a header when it equals the items of earlier sections plus the section
         * index; type 1 is a header, 0 a brand row.
         */
        @Override
        public int getItemViewType(int position) {
            int pos = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position == pos + i) {
                    return 1;
                }
                pos += sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Finds the section whose range from its header to its last item holds the position, then
         * subtracts the header offset. Position 6 in the example: ranges 0 to 1 and 2 to 3 miss, 4
         * to 7 hits with pos 2 and i 2, so index 6 - 2 - 2 - 1 = 1, the second A brand. Header
         * positions give null.
         */
        @Override
        public SerialTag getItem(int position) {
            if (getItemViewType(position) == 0) {
                int pos = 0;
                for (int i = 0; i < sections.size(); i++) {
                    if (position >= pos + i && position <= (pos + i + sections.get(i).second.size())) {
                        return sections.get(i).second.get(position - pos - i - 1);
                    }
                    pos += sections.get(i).second.size();
                }
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class BrandHolder {
            View rowView;
            TextView brandName = null;
            ImageView brandImage;
            ImageView redPointView;

            /**
             * The red dot view is always hidden for brand rows.
             */
            protected BrandHolder bindViews(View v) {
                rowView = v.findViewById(R.id.row);
                brandImage = (ImageView) v.findViewById(R.id.brand_img);
                brandName = (TextView) v.findViewById(R.id.brand_name);
                redPointView = (ImageView) v.findViewById(R.id.redPointView);
                redPointView.setVisibility(View.GONE);
                return this;
            }
        }

        private class HeaderHolder {
            TextView headerText;
        }

        /**
         * The section index is clamped to the valid range before the walk, and the header position
         * of that section is returned. With no sections the loop does not run and 0 comes back.
         */
        @Override
        public int getPositionForSection(int section) {
            if (section < 0) {
                section = 0;
            }
            if (section >= sections.size()) {
                section = sections.size() - 1;
            }
            int pos = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (section == i) {
                    return pos + i;
                }
                pos += sections.get(i).second.size();
            }
            return 0;
        }

        /**
         * Uses the same header-to-last-item ranges as getItem; a position beyond the last section
         * gives -1.
         */
        @Override
        public int getSectionForPosition(int position) {
            int pos = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= pos + i && position <= pos + i + sections.get(i).second.size()) {
                    return i;
                }
                pos += sections.get(i).second.size();
            }

            return -1;
        }

        /**
         * Header rows are recycled through their own holder and show the title of the section that
         * owns the position.
         */
        public View createHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderHolder holder;
            View view;
            if (convertView == null) {
                holder = new HeaderHolder();
                view = LayoutInflater.from(context).inflate(R.layout.bj_view_city_header, parent, false);
                holder.headerText = (TextView) view.findViewById(R.id.header);
                view.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
                view = convertView;
            }

            Pair<String, List<SerialTag>> pair = sections.get(getSectionForPosition(position));
            CharSequence header = pair.first;
            holder.headerText.setText(header);
            return view;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                return createHeaderView(position, convertView, parent);
            }

            // The single row under the hot-brand header shows the hot-car grid instead
            if (mode == mode_default) {
                // Default layout: 0 all-models header, 1 all-models row, 2 hot header, 3 hot row.
                if (position == 3) {
                    if (gridParent.getVisibility() == View.VISIBLE) {
                        return gridParent;
                    }
                }
            } else if (mode == mode_auto) {
                // Without the all-models section the hot header is at 0 and the hot row at 1.
                if (position == 1) {
                    if (gridParent.getVisibility() == View.VISIBLE) {
                        return gridParent;
                    }
                }
            }

            BrandHolder holder;
            // The list can hand back gridParent as a recycled row of the same view type; it has no
            // BrandHolder tag, so a fresh brand row is inflated instead of reusing it.
            if (convertView == null || convertView == gridParent) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.bj_row_brand_item, null);
                holder = new BrandHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BrandHolder) convertView.getTag();
            }

            // Rows that reach this point are never headers, so getItem returns a SerialTag here.
            final SerialTag serialTag = getItem(position);
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    // Position 1 in default mode is the all-models row: it reports a null id with
                    // an empty name and closes without opening the drawer.
                    if (mode == mode_default && position == 1) {
                        if (listener != null) {
                            listener.onCarTypeSelected(null, "");
                        }
                        dismiss();
                    } else {
                        drawerLayout.openDrawer(rightDrawer);
                        subAdapter.clear();
                        subAdapter.notifyDataSetChanged();
                        loadSubSeries(serialTag.getMasterID(), serialTag.getName());
                        selectedPosition = position;
                        // Refreshes the brand list after recording the tapped row in
                        // selectedPosition.
                        notifyDataSetChanged();
                    }
                }
            });
            holder.brandName.setText(serialTag.getName());
            // The all-models entry uses this text as its cover photo, which marks it as having no
            // image. A null cover clears the recycled image view.
            if ("全部车型".equals(serialTag.getCoverPhoto())) {
                holder.brandImage.setVisibility(View.GONE);
            } else if (serialTag.getCoverPhoto() != null) {
                holder.brandImage.setVisibility(View.VISIBLE);
                // The "{0}" token in the cover URL is filled with "1" for brand rows; grid cells
                // fill it with "3".
                String url = serialTag.getCoverPhoto().replace("{0}", "1");
                RequestBuilder<Drawable> c = imageLoader.load(url);
                c.placeholder(placeholderDrawable);
                c.into(holder.brandImage);
            } else {
                imageLoader.load((String) null).into(holder.brandImage);
            }
            return convertView;
        }

        @Override
        public String[] getSections() {
            String[] stringSections = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                stringSections[i] = sections.get(i).first;
            }
            return stringSections;
        }
    }

    /**
     * Holds one grid cell's image and name so recycled cells skip findViewById.
     */
    public static class CarGridHolder {
        ImageView carImage;
        TextView carName;
    }

    /**
     * Backs the hot-brand grid from a list it owns; setItems replaces the contents and tapping a
     * cell reads the brand through getItems.
     */
    class CarGridAdapter extends BaseAdapter {
        private List<SerialTag> items;
        private Context context;
        private LayoutInflater inflater;

        public CarGridAdapter(Context context) {
            this.items = new ArrayList<SerialTag>();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void clearItems() {
            this.items.clear();
        }

        public List<SerialTag> getItems() {
            return this.items;
        }

        @Override
        public int getCount() {
            // At most 12 cells are shown even if the server sends more.
            return items.size() <= 12 ? items.size() : 12;
        }

        @Override
        public SerialTag getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarGridHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bj_row_grid_cartype, null);
                holder = new CarGridHolder();
                holder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
                holder.carName = (TextView) convertView.findViewById(R.id.car_name);
                convertView.setTag(holder);
            } else {
                holder = (CarGridHolder) convertView.getTag();
            }
            SerialTag obj = items.get(position);
            LinearLayout.LayoutParams itemLp = (LinearLayout.LayoutParams) holder.carImage.getLayoutParams();
            // Five images share the screen width minus 105dp of fixed spacing; on a 1080-pixel
            // screen at density 3 that is (1080 - 315) / 5 = 153 pixels each.
            itemLp.width = (screenWidth - DensityUtils.dp2px(105f)) / 5;
            holder.carImage.setLayoutParams(itemLp);
            // Every hot entry needs a cover URL, since replace is called on it directly.
            RequestBuilder<Drawable> c = imageLoader.load(obj.getCoverPhoto().replace("{0}", "3"));
            c.placeholder(placeholderDrawable);
            c.into(holder.carImage);
            holder.carName.setText(obj.getName());
            return convertView;
        }

        /**
         * The incoming list is copied into the adapter's own list, so later changes to results do
         * not reach the grid.
         */
        public void setItems(List<SerialTag> results) {
            items.clear();
            items.addAll(results);
            notifyDataSetChanged();
        }
    }
}
