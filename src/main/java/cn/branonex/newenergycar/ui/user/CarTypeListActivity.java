/*
 * Lets the user pick a car category from a letter-grouped list with a side letter index, search,
 * and a drawer for sub-categories. initViews calls requestCategories, which asks the server for
 * categories changed since the stored server update time. A good response replaces the list,
 * regroups it with buildCategorySections and saves a copy on a background thread. A failed or
 * empty response makes loadLocalCategories read the serialized cache on a worker thread and post
 * the result back through handler2. The categories field feeds both the grouped list and the
 * search filter. A chosen category is sent as a local broadcast before the activity finishes.
 */
package cn.branonex.newenergycar.ui.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.main.CarCategory;
import cn.branonex.newenergycar.model.main.CategoryResponse;
import cn.branonex.newenergycar.utils.RefreshTimePrefs;
import cn.branonex.newenergycar.widget.AmazingListView;
import cn.branonex.newenergycar.widget.SectionListAdapter;
import cn.branonex.newenergycar.widget.SideBar;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.SerializeUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;

import retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarTypeListActivity extends BaseActivity2 {
    private AmazingListView carListView;
    private SideBar sideBar;

    /**
     * Main-list adapter. The search watcher writes its sections list directly instead of going
     * through addSections.
     */
    CategoryAdapter adapter;
    private DratetiaApi categoryService;
    private EditText searchEdit;
    private View loadingView;
    private DrawerLayout drawerLayout;

    private View drawerView;
    private AmazingListView subListView;
    private CategoryAdapter subAdapter;
    private View pinnedHeaderView;
    /**
     * Read from the "tag_join_type" extra, defaulting to 0. When it equals 2,
     * buildCategorySections leaves out the leading "$" placeholder section.
     */
    private int joinType;
    /**
     * Set on every main-list click, even for rows that are then ignored. The sub-list click
     * handler reads it to fill in the parent category name.
     */
    private CarCategory selectedCategory;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, which here is the
     * activity's main thread. Worker threads use it to post UI updates back.
     */
    final Handler handler2 = new Handler();
    /**
     * Recomputed by each buildSubSections call and read right after it, when the drawer's pinned
     * header is attached or removed.
     */
    private boolean showPinnedHeader = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_category;
    }

    /**
     * 缓存分类
     */
    List<CarCategory> categories = new ArrayList<>();

    /**
     * 搜索结果集
     */
    private List<CarCategory> searchResults = new ArrayList<>();

    /**
     * Empties the cached and search lists and the main adapter's sections before the base class
     * tears down.
     */
    @Override
    protected void onDestroy() {
        loadingView.setVisibility(View.GONE);
        if (categories != null) {
            categories.clear();
        }
        if (searchResults != null) {
            searchResults.clear();
        }
        selectedCategory = null;
        adapter.clearSections();
        super.onDestroy();
    }

    @Override
    public void initViews() {
        joinType = getIntent().getIntExtra("tag_join_type", 0);
        categoryService = ApiFactory.create(DratetiaApi.class);
        initToolbar();
        initViews16();
    }

    private void initToolbar() {
        ClToolbar toolbar = getToolbar();
        toolbar.setTitle("选择车型");
        // Item id 1 is the id the click listener below checks before opening
        // CarCategoryAddActivity.
        MenuItem selectItem = toolbar.getMenu().add(
                Menu.NONE, 1, 0, "找不到？");
        selectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    Intent intent = new Intent(CarTypeListActivity.this, CarCategoryAddActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    private void initSubList() {
        drawerLayout = (DrawerLayout) findViewById(R.id.screen_filter);
        // The drawer stays locked closed until a main-list row that has an id or code is tapped,
        // so it cannot be swiped open empty.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerView = findViewById(R.id.sub_car_category);

        subListView = (AmazingListView) findViewById(R.id.sub_car_category_list);
        // Inflated once and reused. Each drawer opening attaches or detaches it depending on
        // showPinnedHeader.
        pinnedHeaderView = LayoutInflater.from(this).inflate(R.layout.item_category_section, carListView, false);

        subAdapter = new CategoryAdapter(true);
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarCategory category = subAdapter.getItem(position);
                // The parent name comes from the main-list row that opened the drawer.
                category.setParentCategoryName(selectedCategory.getCategory_name());
                Intent braodcast = new Intent("receiver_tag_car_model");
                braodcast.putExtra("tag_car_category_name", selectedCategory.getCategory_name());
                braodcast.putExtra("tag_car_model", category);
                // The sub-list path both broadcasts and sets an activity result before finishing.
                // The main-list leaf path only broadcasts.
                localBroadcastManager.sendBroadcast(braodcast);

                Intent result = new Intent();
                result.putExtra("entity", category);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private void loadLocalCategories() {
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread and replaces the shared categories field with the
                // cached list, or with null when no cache could be read.
                categories = readCachedCategories();
                if (categories == null || categories.size() == 0) {
                    handler2.post(new Runnable() {
                        @Override
                        public void run() {
                            TipsUtils.show(getBaseContext(), "请求出错，请重试");
                            // Resetting the stored server update time to 0 means the next
                            // requestCategories sends 0 as the update time.
                            RefreshTimePrefs.setServerUpdateTime(getBaseContext(), 0L);
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                // Grouping is done on the worker thread. Only the adapter update is posted to the
                // main thread.
                final List<Pair<String, List<CarCategory>>> builtSections = buildCategorySections(categories);
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        // addSections appends rather than replaces, so any sections already
                        // present stay in front.
                        adapter.addSections(builtSections);
                        adapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    private void initViews16() {
        carListView = (AmazingListView) findViewById(R.id.car_category_listview);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        // The main list has its own pinned header view, separate from the one the sub-list drawer
        // reuses.
        carListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_category_section, carListView, false));
        adapter = new CategoryAdapter(false);
        carListView.setAdapter(adapter);
        sideBar.setListView(carListView);
        loadingView = findViewById(R.id.loading);

        initSubList();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searching does nothing until categories have been loaded from the server or the
                // cache.
                if (categories != null && categories.size() > 0) {
                    searchResults.clear();
                    if (!TextUtils.isEmpty(editable)) {
                        for (int i = 0; i < categories.size(); i++) {
                            CarCategory category = categories.get(i);
                            // Both sides are lowercased with the default locale, and any
                            // occurrence of the query counts. For example, "ab" matches both "Abc"
                            // and "Cab".
                            String editString = editable.toString().toLowerCase(Locale.getDefault());
                            String name = category.getCategory_name().toLowerCase(Locale.getDefault());
                            if (name.startsWith(editString)
                                    || name.indexOf(editString) != -1) {
                                searchResults.add(category);
                            }
                        }
                    }
                    // With no match, or an empty query, the only row is a placeholder with no id
                    // or code, and the click handler ignores it. Clearing the search box therefore
                    // shows this row, not the grouped list.
                    if (searchResults.size() == 0) {
                        CarCategory category = new CarCategory();
                        category.setCategory_name("没有数据");
                        searchResults.add(category);
                    }

                    adapter.sections.clear();
                    // The adapter's only section now holds searchResults itself, so later clears
                    // of searchResults also empty what the list shows.
                    adapter.sections.add(new Pair<>("搜索结果", searchResults));
                    adapter.notifyDataSetChanged();
                    drawerLayout.closeDrawer(drawerView);
                    // The drawer is closed and relocked so a sub-list built from the earlier
                    // grouping cannot stay visible over search results.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    showKeyBoard(searchEdit);
                }
            }
        });

        carListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftKeyboard();
                }
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });

        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCategory = adapter.getItem(position);
                // Rows with neither an id nor a code, such as the "no data" search placeholder,
                // cannot be selected.
                if (selectedCategory.getCategory_id() == null && selectedCategory.getCode() == null) {
                    return;
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                List<CarCategory> sub = adapter.getItem(position).getSub();
                // A category with no sub-categories is final. It is broadcast with an empty parent
                // name and the screen closes.
                if (sub == null || sub.size() == 0) {

                    Intent braodcast = new Intent("receiver_tag_car_model");
                    braodcast.putExtra("tag_car_model", adapter.getItem(position));
                    braodcast.putExtra("tag_car_category_name", "");
                    localBroadcastManager.sendBroadcast(braodcast);

                    finish();
                } else {
                    if (drawerLayout.isDrawerOpen(drawerView)) {
                        drawerLayout.closeDrawer(drawerView);
                    }

                    // The sub adapter is rebuilt from scratch for each tapped row.
                    // buildSubSections also decides whether the pinned header is shown.
                    subAdapter.clearSections();
                    subAdapter.addSections(buildSubSections(sub));
                    if (showPinnedHeader) {
                        subListView.setPinnedHeaderView(pinnedHeaderView);
                    } else {
                        subListView.setPinnedHeaderView(null);
                    }
                    subAdapter.notifyDataSetChanged();
                    drawerLayout.openDrawer(drawerView);
                }
            }
        });

        // Focus and keyboard are cleared first, then the load starts and shows the loading view.
        searchEdit.clearFocus();
        hideSoftKeyboard();
        requestCategories();
    }

    /**
     * 读取缓存分类
     */
    private List<CarCategory> readCachedCategories() {
        // Returns null when the cache file is missing or cannot be deserialized, and the error is
        // logged. Callers treat null and empty the same.
        List<CarCategory> list = null;
        File file = new File(this.getFilesDir(), "serializable_car_category_list.bin");
        if (file.exists()) {
            try (FileInputStream fileStream = new FileInputStream(file);
                 ObjectInputStream inputStream = new ObjectInputStream(fileStream)) {
                // An unchecked cast. The stored object must be a list of CarCategory or later
                // element access will fail.
                list = (List<CarCategory>) inputStream.readObject();
            } catch (Exception e1) {
                Logger.error(e1);
            }
            if (list == null || list.size() == 0) {
                return list;
            }
        }
        return list;
    }

    /**
     * 分类
     */
    private List<Pair<String, List<CarCategory>>> buildCategorySections(List<CarCategory> category) {
        // Items are grouped into consecutive runs by the first character of their code, and a
        // missing or empty code counts as "$". Only the last section is compared, so input must
        // already be sorted by code. For example, codes A1, A2, B1, A3 give sections A, B, A.
        List<Pair<String, List<CarCategory>>> sections = new ArrayList<>();
        // The placeholder row has id "0" and code "$". getContentView recognizes it by id and name
        // to show a local icon.
        if (joinType != 2) {
            List<CarCategory> prospectiveCategories = new ArrayList<>();
            CarCategory category1 = new CarCategory();
            category1.setCode("$");
            category1.setCategory_name("我是准车主");
            category1.setCategory_id("0");
            prospectiveCategories.add(category1);
            sections.add(new Pair<>(category1.getCode(), prospectiveCategories));
        }
        if (category != null && category.size() != 0) {
            for (int i = 0; i < category.size(); i++) {
                CarCategory carCategory = category.get(i);

                String code = carCategory.getCode();
                String firstLetter = "$";
                if (code != null && code.length() > 0) {
                    firstLetter = code.substring(0, 1);
                }
                // The first real item always opens a new section, even when the placeholder's "$"
                // section already sits before it.
                if (i > 0) {
                    Pair<String, List<CarCategory>> pair = sections.get(sections.size() - 1);
                    if (pair.first.equals(firstLetter)) {
                        pair.second.add(carCategory);
                    } else {
                        List<CarCategory> categories = new ArrayList<>();
                        categories.add(carCategory);
                        sections.add(new Pair<>(firstLetter, categories));
                    }
                } else {
                    List<CarCategory> categories = new ArrayList<>();
                    categories.add(carCategory);
                    sections.add(new Pair<>(firstLetter, categories));
                }
            }
        }

        return sections;
    }

    /**
     * 子车型分组，存在无子项的车型时不显示悬浮标题
     */
    private List<Pair<String, List<CarCategory>>> buildSubSections(List<CarCategory> category) {
        // Each child that has its own sub list becomes a section titled with the child's name,
        // holding those grandchildren. A child without one becomes a one-row section with a null
        // title. For example, [Series X with x1, x2; Model Y with no sub] gives ("Series X", [x1,
        // x2]) and (null, [Model Y]). The null title also turns off the pinned header.
        List<Pair<String, List<CarCategory>>> sections = new ArrayList<>();
        if (category == null || category.size() == 0) {
            return sections;
        }
        // Reset before each build. The early return above keeps the previous value, but the only
        // caller passes a non-empty list.
        showPinnedHeader = true;
        for (int i = 0; i < category.size(); i++) {
            CarCategory carCategory = category.get(i);
            if (carCategory.getSub() != null) {
                sections.add(new Pair<>(carCategory.getCategory_name(), carCategory.getSub()));
            } else {
                List<CarCategory> categories = new ArrayList<>();
                categories.add(carCategory);
                sections.add(new Pair<>(null, categories));
                showPinnedHeader = false;
            }
        }
        return sections;
    }


    private List<CarCategory> list = new ArrayList<>();

    private void requestCategories() {
        loadingView.setVisibility(View.VISIBLE);

        // After loadLocalCategories finds no cache this value is 0.
        final long updateTime = RefreshTimePrefs.getServerUpdateTime(getBaseContext());

        retrofit2.Call<CategoryResponse> call = categoryService.getCarTypes(updateTime);
        call.enqueue(new retrofit2.Callback<CategoryResponse>() {
            @Override
            public void onResponse(retrofit2.Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CategoryResponse categoryResponse = response.body();
                // Success requires code 1 and a non-empty list. Anything else, including an empty
                // list, falls back to the local cache.
                if (categoryResponse != null && categoryResponse.getCode() == 1 && categoryResponse.getData() != null &&
                        categoryResponse.getData().getList() != null &&
                        categoryResponse.getData().getList().size() != 0) {
                    // The search watcher reads this field, so searching now uses the fresh server
                    // list.
                    categories = categoryResponse.getData().getList();

                    // Cleared before adding, unlike loadLocalCategories, so a repeat load replaces
                    // the sections instead of appending.
                    adapter.clearSections();
                    adapter.addSections(buildCategorySections(categoryResponse.getData().getList()));
                    adapter.notifyDataSetChanged();

                    RefreshTimePrefs.setRefreshTime(getBaseContext(), System.currentTimeMillis());
                    // The server-provided time is stored and sent on the next request.
                    RefreshTimePrefs.setServerUpdateTime(getBaseContext(), categoryResponse.getData().getServer_updatetime());
                    loadingView.setVisibility(View.GONE);

                    // The copy lets the background thread serialize a snapshot rather than the
                    // list the activity keeps using.
                    final List<CarCategory> categoriesToSave = new ArrayList<>(categories);
                    new Thread() {
                        @Override
                        public void run() {
                            SerializeUtils.saveObject(getBaseContext(), categoriesToSave, "serializable_car_category_list");
                        }
                    }.start();
                } else {
                    loadLocalCategories();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CategoryResponse> call, Throwable t) {
                loadLocalCategories();
            }
        });
    }

    /**
     * Flattens a list of titled sections into adapter positions. A position p belongs to section i
     * when the combined size of earlier sections is at most p and p is less than that total plus
     * section i's size. Also answers letter lookups for the side bar.
     */
    class CategoryAdapter extends SectionListAdapter implements SideBar.LetterIndexer {
        /**
         * Selects which logo view id ViewHolder binds, because main and sub rows use different
         * ids.
         */
        private boolean isSubList;
        private List<Pair<String, List<CarCategory>>> sections;

        public CategoryAdapter(boolean isSubList) {
            this.isSubList = isSubList;
            sections = new ArrayList<>();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            int count = 0;
            for (int i = 0; i < sections.size(); i++) {
                count += sections.get(i).second.size();
            }
            return count;
        }

        @Override
        public CarCategory getItem(int position) {
            // Walks the sections, adding each one's size to the offset. With section sizes [1, 3,
            // 2], position 2 lands in section 1 at index 1. Positions past the end return null.
            int offset = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= offset && position < offset + sections.get(i).second.size()) {
                    return sections.get(i).second.get(position - offset);
                }
                offset += sections.get(i).second.size();
            }
            return null;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Uses the same offset walk as getItem, but returns the section index, or -1 when the
            // position is out of range.
            int offset = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= offset && position < offset + sections.get(i).second.size()) {
                    return i;
                }
                offset += sections.get(i).second.size();
            }
            return -1;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Out-of-range indexes are clamped to the first or last section. With no sections the
            // index becomes -1, no loop step matches, and 0 is returned.
            if (sectionIndex < 0) {
                sectionIndex = 0;
            }
            if (sectionIndex >= sections.size()) {
                sectionIndex = sections.size() - 1;
            }
            int offset = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (sectionIndex == i) {
                    return offset;
                }
                offset += sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public String[] getSections() {
            String[] sectionNamess = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                sectionNamess[i] = sections.get(i).first;
            }
            return sectionNamess;
        }

        @Override
        protected void bindSectionView(View view, int position, boolean displaySectionHeader) {
            // When a header is due, it shows the section title, but it is hidden again if that
            // title is null or empty. This keeps the untitled sub-list sections headerless.
            if (displaySectionHeader) {
                view.findViewById(R.id.section_header).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.section_header)).setText(getSections()[getSectionForPosition(position)]);
                if (TextUtils.isEmpty(getSections()[getSectionForPosition(position)])) {
                    view.findViewById(R.id.section_header).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.section_header).setVisibility(View.GONE);
            }
        }

        @Override
        public View getContentView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so views are looked up only
            // once per inflated row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_car_category, null);
                holder = new ViewHolder().bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CarCategory category = getItem(position);
            if (category != null) {
                // pic2 takes precedence over logo whenever it is not empty. Visibility is set on
                // every bind because rows are recycled.
                if (TextUtils.isEmpty(category.getPic2()) && TextUtils.isEmpty(category.getLogo())) {
                    holder.logoView.setVisibility(View.GONE);
                } else {
                    holder.logoView.setVisibility(View.VISIBLE);

                    String imageUrl = TextUtils.isEmpty(category.getPic2()) ? category.getLogo() : category.getPic2();
                    final ImageView logo = holder.logoView;
                    ImageRequest2.ImageRequestBuilder requestBuilder = new ImageRequest2.ImageRequestBuilder();
                    requestBuilder.url(imageUrl);
                    // The loaded drawable is set on the ImageView captured when this request was
                    // built.
                    requestBuilder.target(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            logo.setImageDrawable(resource);
                        }
                    });
                    requestBuilder.placeholder(R.drawable.ic_test_drive_placeholder);
                    ImageLoader.load(parent.getContext(), requestBuilder.build());

                }

                // This placeholder has neither pic2 nor logo, so the branch above hides the logo.
                // This step shows it again with a bundled icon.
                if ("0".equals(category.getCategory_id())
                        && "我是准车主".equals(category.getCategory_name())) {
                    holder.logoView.setVisibility(View.VISIBLE);
                    holder.logoView.setImageResource(R.drawable.ic_join_all_car);
                }

                holder.nameView.setText(category.getCategory_name());
            }

            return convertView;
        }

        @Override
        public void bindView(View v, int sectionIndex, int type) {
            if (sectionIndex < carListView.getHeaderViewsCount()) {
                return;
            }
            ((TextView) v).setText(getSections()[getSectionForPosition(sectionIndex)]);
        }

        @Override
        protected void loadMore(int page) {

        }

        /**
         * Appends to the existing sections. Callers that want a full replacement call
         * clearSections first.
         */
        public void addSections(List<Pair<String, List<CarCategory>>> sections) {
            this.sections.addAll(sections);
        }

        public void clearSections() {
            this.sections.clear();
        }

        @Override
        public int getSectionItemType(int sectionIndex) {
            System.out.println("headCount: " + carListView.getHeaderViewsCount());
            if (sectionIndex < carListView.getHeaderViewsCount()) {
                return 0;
            } else {
                return super.getSectionItemType(sectionIndex - carListView.getHeaderViewsCount());
            }
        }

        @Override
        public int getPositionForLetter(char letter) {
            // Compares the letter, ignoring case, with the first character of each section title,
            // then adds the header count to turn the offset into a list position. With sections
            // "$" (1 row), "A" (3), "B" (2) and no headers, 'b' gives 4. A missing letter gives
            // -1.
            int offset = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (("" + letter).equalsIgnoreCase("" + sections.get(i).first.charAt(0))) {
                    return offset + carListView.getHeaderViewsCount();
                }
                offset += sections.get(i).second.size();
            }
            return -1;
        }

        private class ViewHolder {
            View container;
            ImageView logoView;
            TextView nameView;

            /**
             * The logo is made visible here, and each getContentView call sets its visibility
             * again for the category being shown.
             */
            protected ViewHolder bindViews(View view) {
                container = view.findViewById(R.id.container);
                if (isSubList) {
                    logoView = (ImageView) view.findViewById(R.id.sub_item_car_logo);
                } else {
                    logoView = (ImageView) view.findViewById(R.id.car_logo_img);
                }
                logoView.setVisibility(View.VISIBLE);
                nameView = (TextView) view.findViewById(R.id.car_name_txt);
                return this;
            }
        }
    }
}
