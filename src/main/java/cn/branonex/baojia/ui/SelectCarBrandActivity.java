/*
 * Shows a car-brand picker: a sectioned, letter-indexed brand list whose first section holds a
 * grid of hot-selling brands, plus a right-hand drawer that lists the car series of whichever
 * brand is tapped. onCreate reads the launch extras, then setupContent binds the views and starts
 * two requests, one for the full master-brand list and one for up to 12 hot brands. Tapping a
 * brand in either place stores masterId, brandName and brandLogo, opens the drawer and loads that
 * brand's series. Tapping a series builds a SerialInfo from those stored fields, hands it to
 * SelectCarTypeActivity and closes this screen.
 */
package cn.branonex.baojia.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.branonex.baojia.model.SerialInfo;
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

public class SelectCarBrandActivity extends BaseActivity2 {

    private StickyListSideBar sideBar;
    private PinnedSectionListView brandListView;
    private DrawerLayout drawerLayout;
    private ListView carSubList;
    private RelativeLayout rightDrawer;
    private GridView hotCarGrid;
    /**
     * brandName, brandLogo and masterId describe the brand whose series are in the drawer; a tap
     * in the hot grid or the brand list sets them before loadCarTypes runs, and the series click
     * handler copies them into the SerialInfo it forwards.
     */
    private String brandName;
    private String brandLogo;
    private CarTypeAdapter carTypeAdapter;
    private BrandSectionAdapter brandAdapter;
    private RequestManager imageLoader;
    private HotCarAdapter hotCarAdapter;
    /**
     * Also serves as the "current request" marker: loadCarTypes drops any response whose brand id
     * no longer equals this value.
     */
    private long masterId;
    private int selectedIndex;
    /**
     * Width of the display in pixels, filled in setupContent; it sizes the drawer and each
     * hot-brand image.
     */
    private int screenWidth;
    private View loadingView;
    private PageAlertView alertView;
    private PageAlertView subAlertView;
    /**
     * Row view holding the hot-brand grid; BrandSectionAdapter returns it in place of the
     * placeholder row at list position 1.
     */
    private View hotCarHeader;
    private String serialId;
    private String enterFrom;
    /**
     * Passed through unchanged to SelectCarTypeActivity; never null after onCreate.
     */
    private String showAll;

    /**
     * One API proxy per activity instance, shared by all three requests.
     */
    BaojiaApi carApi = ApiFactory.create(BaojiaApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serialId = getIntent().getStringExtra("serialid");
        enterFrom = getIntent().getStringExtra("extra_enter_from");
        // A missing or empty "extra_show_all" extra becomes "0", so launch(), which sets no
        // extras, still forwards "0".
        showAll = TextUtils.isEmpty(getIntent().getStringExtra("extra_show_all")) ? "0" : getIntent().getStringExtra("extra_show_all");
        setContentView(R.layout.bj_activity_select_car_brand);
        setTitle("选择车型");
        imageLoader = Glide.with(this);
        setupContent();
        // The loading view must already be bound here; initViews, called from setupContent, is
        // what assigns loadingView.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        sideBar = (StickyListSideBar) findViewById(R.id.sidebar);

        rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer_layout);
        ViewGroup.LayoutParams params = rightDrawer.getLayoutParams();
        // The drawer leaves a strip of the brand list visible on the left, e.g. a 1080 px screen
        // with a 160 px margin dimension gives a 920 px drawer.
        params.width = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.bj_brand_sublist_margin);
        rightDrawer.setLayoutParams(params);

        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        subAlertView = (PageAlertView) findViewById(R.id.subAlert);
        loadingView = findViewById(R.id.bj_loading_view);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // The drawer starts locked closed so it cannot be swiped open before a brand is chosen;
        // both brand tap handlers unlock it just before opening it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        brandListView = (PinnedSectionListView) findViewById(R.id.car_listView);
        brandListView.setShadowVisible(false);
        brandAdapter = new BrandSectionAdapter();
        brandListView.setAdapter(brandAdapter);
        sideBar.attachListView(brandListView, brandAdapter);

        carSubList = (ListView) findViewById(R.id.car_sub_list);
        carTypeAdapter = new CarTypeAdapter(context, false);
        carSubList.setAdapter(carTypeAdapter);
        carSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // ListView positions include any header views, so subtracting their count maps the
                // tapped position to an index into carTypeAdapter.
                int headerId = carSubList.getHeaderViewsCount();
                SerialSummary summary = carTypeAdapter.getItem(position - headerId);
                SerialInfo serialInfo = new SerialInfo();
                serialInfo.setSerialID(summary.getSerialID());
                serialInfo.setAliasName(summary.getAliasName());
                serialInfo.setPicture(summary.getPicture());
                serialInfo.setBrandName(brandName);
                serialInfo.setBrandLogo(brandLogo);
                SerialInfo.BrandInfo brandInfo = new SerialInfo.BrandInfo();
                // The master id is stored as a string in BrandInfo, so the long is concatenated
                // with an empty string.
                brandInfo.setMasterID(masterId + "");
                serialInfo.setBrand(brandInfo);
                SelectCarTypeActivity.startFrom(view.getContext(), enterFrom, serialInfo, showAll);
                // Finishing removes the picker from the back stack, so returning from the type
                // screen does not land back on the brand list.
                finish();
            }
        });
    }

    private void setupContent() {
        // Must be set before initViews, which uses it for the drawer width.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        initViews();
        loadBrandSections(context);
        // The hot grid lives in its own inflated row rather than in the layout, because the brand
        // adapter serves this view as a list row.
        hotCarHeader = ((Activity) context).getLayoutInflater().inflate(R.layout.bj_row_hot_car_list, null);
        hotCarGrid = (GridView) hotCarHeader.findViewById(R.id.gridview);
        hotCarAdapter = new HotCarAdapter(context);
        hotCarGrid.setAdapter(hotCarAdapter);
        loadHotCars();
    }

    private void loadHotCars() {
        // Same flow as a brand-list tap: clear the drawer list, record the chosen brand, then
        // fetch its series.
        hotCarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.openDrawer(rightDrawer);
                carTypeAdapter.clear();
                carTypeAdapter.notifyDataSetChanged();
                masterId = hotCarAdapter.getCars().get(position).getMasterID();
                brandName = hotCarAdapter.getCars().get(position).getName();
                brandLogo = hotCarAdapter.getCars().get(position).getCoverPhoto();
                loadCarTypes(masterId, hotCarAdapter.getCars().get(position).getName());
                selectedIndex = position;
                carTypeAdapter.notifyDataSetChanged();
            }
        });

        // The hot list is requested per city; with no user or no city name an empty string is
        // sent.
        String city = (AppConfig.user == null || TextUtils.isEmpty(AppConfig.user.getCityName())) ? "" : AppConfig.user.getCityName();

        // The 12 requested here matches the cap in HotCarAdapter.getCount.
        carApi.getBrandHotList(12, city).enqueue(new Callback<ItemListResponse2>() {
            @Override
            public void onResponse(Call<ItemListResponse2> call, Response<ItemListResponse2> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                ItemListResponse2 entity = response.body();
                // Only code 1 with a non-empty list fills the grid; any other code, an empty list,
                // a null body or a failure empties it.
                if (entity != null && entity.getCode() == 1) {
                    if (entity.getData() != null && entity.getData().size() > 0) {
                        List<SerialTag> dataList = entity.getData();
                        applyBrands(dataList);
                    } else {
                        applyBrands(null);
                    }
                } else {
                    applyBrands(null);
                }
            }

            @Override
            public void onFailure(Call<ItemListResponse2> call, Throwable t) {
                applyBrands(null);
            }

            // Shared by both callbacks so every outcome ends in either a fresh list or an empty
            // one.
            private void applyBrands(List<SerialTag> serialTags) {
                if (serialTags == null) {
                    hotCarAdapter.clearCars();
                } else {
                    hotCarAdapter.setCars(serialTags);
                }
            }
        });
    }

    private void loadBrandSections(final Context context) {

        // Hidden again in both callbacks unless the activity is finishing or destroyed.
        loadingView.setVisibility(View.VISIBLE);
        carApi.getMasterBrandList().enqueue(new Callback<TagListResponse>() {
            @Override
            public void onResponse(Call<TagListResponse> call, Response<TagListResponse> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }

                loadingView.setVisibility(View.GONE);
                TagListResponse result = response.body();
                // A null body matches neither branch, so the alert view is left as it was.
                if (result != null && result.getCode() == 1) {
                    alertView.hide();
                    populateBrandSections(result);
                } else if (null != result) {
                    alertView.show(result.getMsg(), R.drawable.bj_icon_network_error);
                }
            }

            @Override
            public void onFailure(Call<TagListResponse> call, Throwable t) {

                if (isFinishingOrDestroyed()) {
                    return;
                }

                // The network-error alert only appears when there is nothing to show; if brands
                // are already listed they stay visible and the alert is hidden.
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
     * Starts the picker with no extras, so enterFrom is null and showAll defaults to "0".
     */
    public static void launch(Context context) {
        Intent i = new Intent(context, SelectCarBrandActivity.class);
        context.startActivity(i);
    }

    public static void launchWithShowAll(Context context, String data) {
        Intent i = new Intent(context, SelectCarBrandActivity.class);
        i.putExtra("extra_show_all", data);
        context.startActivity(i);
    }

    /**
     * The "from" value is only carried along to SelectCarTypeActivity when a series is chosen.
     */
    public static void launchFrom(Context context, String from, String showAll) {
        Intent i = new Intent(context, SelectCarBrandActivity.class);
        i.putExtra("extra_enter_from", from);
        i.putExtra("extra_show_all", showAll);
        context.startActivity(i);
    }

    /**
     * Fetches the series groups for one master brand and flattens them into the drawer list.
     */
    private void loadCarTypes(final long mid, String brandName) {
        loadingView.setVisibility(View.VISIBLE);

        carApi.getMakeListByMasterBrand(mid).enqueue(new Callback<GroupListResponse>() {
            @Override
            public void onResponse(Call<GroupListResponse> call, Response<GroupListResponse> response) {
                // Drops stale replies: if the user taps brand 5 and then brand 9, masterId becomes
                // 9 and the late reply for 5 fails mid != masterId and is ignored.
                if (isFinishingOrDestroyed() || mid != masterId) {
                    return;
                }
                hideLoadingView();
                GroupListResponse entity = response.body();
                if (entity != null && entity.getCode() == 1) {
                    if (entity.getData() != null && !entity.getData().isEmpty()) {
                        List<SerialSummary> dataList = new ArrayList<>();
                        // Groups are flattened in order, and each series takes its group's name as
                        // its brand name, so the adapter receives one list and each row keeps its
                        // group.
                        for (GroupListResponse.CarGroup carGroup : entity.getData()) {
                            List<SerialSummary> serialSummaries = carGroup.GroupList;
                            if (serialSummaries != null && serialSummaries.size() > 0) {
                                for (SerialSummary s : carGroup.GroupList) {
                                    s.setBrandName(carGroup.GroupName);
                                    dataList.add(s);
                                }
                            }
                        }
                        if (dataList.size() > 0) {
                            carTypeAdapter.clear();
                            carTypeAdapter.setCarTypes(dataList);
                            carTypeAdapter.notifyDataSetChanged();
                            if (carTypeAdapter.getCount() > 0) {
                                // Scrolls the drawer back to its top so a new brand's list does
                                // not open at the previous brand's scroll offset.
                                carSubList.setSelection(0);
                            }
                            if (carTypeAdapter.getCount() == 0) {
                                subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
                            } else {
                                subAlertView.hide();
                            }
                        }
                    } else {
                        // Both an empty data list and a non-1 code show the same empty-list alert
                        // in the drawer.
                        subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
                    }
                } else {
                    subAlertView.show("暂无报价车型", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<GroupListResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }

                hideLoadingView();

                // As with the brand list, the error alert is only shown when the drawer list is
                // empty.
                if (carTypeAdapter.getCount() == 0) {
                    subAlertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    subAlertView.hide();
                }
            }

            public void hideLoadingView() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the adapter's sections: one placeholder section for the hot grid first, then one
     * section per initial letter.
     */
    private void populateBrandSections(TagListResponse response) {
        List<SerialTag> tags = response.getData();
        if (tags == null || tags.size() <= 0) {
            return;
        }
        // A TreeMap keeps keys in natural String order, so letter sections come out sorted, e.g.
        // "A" before "B", whatever order the server used.
        TreeMap<String, List<SerialTag>> brandFirstMap = new TreeMap<String, List<SerialTag>>();
        String brandFirst;
        for (int i = 0; i < tags.size(); i++) {
            SerialTag brandTag = tags.get(i);
            // The first character of the brand's spelling is the section key, and also the letter
            // the sidebar later matches in positionForSection.
            brandFirst = brandTag.getSpelling().substring(0, 1);
            if (!brandFirstMap.containsKey(brandFirst)) {
                brandFirstMap.put(brandFirst, new ArrayList<SerialTag>());
            }
            brandFirstMap.get(brandFirst).add(brandTag);
        }

        //为热销品牌留位置
        List<SerialTag> hotBrands = new ArrayList<SerialTag>();
        // A single placeholder entry gives the hot section exactly one item row, at list position
        // 1; getView swaps in hotCarHeader for it, so its fields are never shown.
        SerialTag holder = new SerialTag();
        holder.setCoverPhoto("热销品牌");
        hotBrands.add(holder);
        brandAdapter.sections.add(new Pair<String, List<SerialTag>>("热销品牌", hotBrands));

        // Letter sections are appended after the hot section, so section index 0 is always the hot
        // section once data has loaded.
        for (String k : brandFirstMap.keySet()) {
            List<SerialTag> brands = brandFirstMap.get(k);
            Pair<String, List<SerialTag>> pair = new Pair<String, List<SerialTag>>(k, brands);
            brandAdapter.sections.add(pair);
        }
        brandAdapter.notifyDataSetChanged();
    }

    public static class CarGridHolder {
        ImageView carImage;
        TextView carName;
    }

    /**
     * Backs the hot-brand grid; the grid click handler reads the same list through getCars, so
     * positions in both match.
     */
    class HotCarAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<SerialTag> cars;

        public HotCarAdapter(Context context) {
            cars = new ArrayList<SerialTag>();
            inflater = LayoutInflater.from(context);
        }

        public void clearCars() {
            this.cars.clear();
        }

        public List<SerialTag> getCars() {
            return cars;
        }

        @Override
        public int getCount() {
            // Shows at most 12 cells even if the list holds more.
            return cars.size() <= 12 ? cars.size() : 12;
        }

        @Override
        public SerialTag getItem(int position) {
            return cars.get(position);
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
            SerialTag mLt = cars.get(position);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.carImage.getLayoutParams();
            // Five images share the width left after 105 dp of spacing, e.g. 1080 px at density 3
            // leaves 1080 - 315 = 765 px, so each image is 153 px wide.
            params.width = (screenWidth - DensityUtils.dp2px(105f)) / 5;
            holder.carImage.setLayoutParams(params);

            // The cover URL carries a "{0}" placeholder; the grid fills it with "3", while the
            // brand list uses "1".
            imageLoader.load(mLt.getCoverPhoto().replace("{0}", "3")).into(holder.carImage);
            holder.carName.setText(mLt.getName());
            return convertView;
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list do not reach the grid.
         */
        public void setCars(List<SerialTag> cars) {
            this.cars.clear();
            this.cars.addAll(cars);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Flattens sections into one list where each section is a header row followed by its items,
     * e.g. sections hot(1), A(3), B(2) map to header 0, hot row 1, header 2, A rows 3–5, header 6,
     * B rows 7–8.
     */
    class BrandSectionAdapter extends BaseAdapter implements SectionIndexer, StickyListSideBar.SectionPositionResolver, PinnedSectionListView.PinnedSectionListAdapter {

        List<Pair<String, List<SerialTag>>> sections;

        public BrandSectionAdapter() {
            sections = new ArrayList<Pair<String, List<SerialTag>>>();
        }

        /**
         * Items plus one header per section; for the example above, 6 items + 3 headers = 9 rows.
         */
        public int getCount() {
            int count = 0;
            for (int i = 0; i < sections.size(); i++) {
                count += sections.get(i).second.size();
            }

            return count + sections.size();
        }

        /**
         * For position i, section k spans base+k through base+k+size, where base is the item count
         * of earlier sections; e.g. i=4: section 0 spans 0–1, then base=1 and section 1 spans 2–5,
         * so it returns item 4-1-1-1 = 1 of A. Header positions return null.
         */
        public SerialTag getItem(int i) {

            if (getItemViewType(i) == 0) {
                int base = 0;
                for (int k = 0; k < sections.size(); k++) {

                    if ((i >= base + k) && (i <= base + k + sections.get(k).second.size())) {
                        return sections.get(k).second.get(i - base - k - 1);
                    }
                    base += sections.get(k).second.size();
                }
            }
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {

            if (getItemViewType(i) == 1) {
                return getHeaderView(i, view, viewGroup);
            }

            // Position 1 is the hot section's placeholder row, served as the grid view instead of
            // a brand row.
            if (i == 1 && hotCarHeader.getVisibility() == View.VISIBLE) {
                return hotCarHeader;
            }

            BrandRowHolder holder;

            // The grid view shares view type 0 with brand rows and carries no BrandRowHolder tag,
            // so if it comes back as convertView a fresh row is inflated instead.
            if ((view == null) || (view == hotCarHeader)) {
                view = ((Activity) context).getLayoutInflater().inflate(R.layout.bj_row_brand_item, null);
                holder = new BrandRowHolder().bindViews(view);
                view.setTag(holder);
            } else {
                holder = (BrandRowHolder) view.getTag();
            }

            final SerialTag brand = getItem(i);

            // Replaces the listener on each bind, so a recycled row always opens the brand it now
            // shows; i is the list position, not an index into the brand data.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.openDrawer(rightDrawer);
                    carTypeAdapter.clear();
                    carTypeAdapter.notifyDataSetChanged();
                    masterId = brand.getMasterID();
                    brandName = brand.getName();
                    brandLogo = brand.getCoverPhoto();
                    loadCarTypes(masterId, brand.getName());
                    selectedIndex = i;
                    notifyDataSetChanged();
                }
            });

            holder.brandName.setText(brand.getName());
            // Entries whose cover photo holds this marker text show no logo.
            if ("全部车型".equals(brand.getCoverPhoto())) {
                holder.brandImage.setVisibility(View.GONE);
            } else {
                if(brand.getCoverPhoto() != null) {
                    holder.brandImage.setVisibility(View.VISIBLE);
                    String brandImgUrl = brand.getCoverPhoto().replace("{0}", "1");
                    imageLoader.load(brandImgUrl).into(holder.brandImage);
                } else {
                    // Loading a null model still targets the view, so a recycled row does not keep
                    // the previous brand's logo.
                    imageLoader.load((String) null).into(holder.brandImage);
                }
            }

            return view;
        }

        public View getHeaderView(int pos, View convertView, ViewGroup parent) {
            SectionHeaderHolder holder;
            if (convertView == null) {
                holder = new SectionHeaderHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.bj_view_city_header, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (SectionHeaderHolder) convertView.getTag();
            }
            // The header title comes from the section that contains this position.
            String cur = sections.get(getSectionForPosition(pos)).first;
            holder.title.setText(cur);
            return convertView;
        }

        /**
         * A position is a header only when it equals base+k for some section k; every other
         * position is an item row.
         */
        public int getItemViewType(int position) {
            int base = 0;
            for (int k = 0; k < sections.size(); k++) {
                if (position == (base + k)) {
                    return 1;
                }
                base += sections.get(k).second.size();
            }
            return 0;
        }

        public int getViewTypeCount() {
            return 2;
        }

        /**
         * PinnedSectionListView passes a view type here, so true for type 1 pins the section
         * header rows.
         */
        @Override
        public boolean isItemViewTypePinned(int pos) {
            return pos == 1;
        }

        public String[] getSections() {
            String[] strs = new String[sections.size()];

            for (int i = 0; i < sections.size(); i++) {
                strs[i] = sections.get(i).first;
            }

            return strs;
        }

        /**
         * Used by the sidebar: matches a letter case-insensitively against each section title's
         * first character and returns that header's position plus any list header views, e.g. 'a'
         * with sections hot(1), A… gives 1 + 0 + 1 = 2; -1 when no section matches.
         */
        @Override
        public int positionForSection(char sectionTitle) {
            int sectionSize = 0;
            for (int i = 0; i < sections.size(); i++) {
                if ((sectionTitle + "").equalsIgnoreCase(sections.get(i).first.charAt(0) + "")) {
                    return sectionSize + brandListView.getHeaderViewsCount() + i;
                }
                sectionSize += sections.get(i).second.size();
            }
            return -1;
        }

        /**
         * Clamps the section index into range and returns its header position; with no sections
         * the loop never runs and 0 is returned.
         */
        public int getPositionForSection(int section) {

            if (section < 0) {
                section = 0;
            }

            if (section >= sections.size()) {
                section = sections.size() - 1;
            }

            int base = 0;

            for (int i = 0; i < sections.size(); i++) {
                if (section == i) {
                    return base + i;
                }
                base += sections.get(i).second.size();
            }
            return 0;
        }

        /**
         * Reverse of getPositionForSection: finds the section whose header-plus-items span
         * contains the position, or -1 when the position is past the last section.
         */
        public int getSectionForPosition(int position) {
            int base = 0;

            for (int i = 0; i < sections.size(); i++) {
                if ((position >= base + i) && (position <= base + i + sections.get(i).second.size())) {
                    return i;
                }
                base += sections.get(i).second.size();
            }
            return -1;
        }

        private class SectionHeaderHolder {
            TextView title;
        }

        private class BrandRowHolder {
            TextView brandName = null;
            ImageView brandImage;
            ImageView redPoint;
            View row;

            protected BrandRowHolder bindViews(View view) {
                row = view.findViewById(R.id.row);
                brandImage = (ImageView) view.findViewById(R.id.brand_img);
                brandName = (TextView) view.findViewById(R.id.brand_name);
                redPoint = (ImageView) view.findViewById(R.id.redPointView);
                // The red-dot indicator is always hidden for brand rows.
                redPoint.setVisibility(View.GONE);
                return this;
            }
        }

    }
}
