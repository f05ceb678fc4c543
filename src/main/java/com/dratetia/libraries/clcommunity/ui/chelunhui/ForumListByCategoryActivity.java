/*
 * Screen that lists the forums returned by getHostCategories, grouped by the first letter of their
 * pinyin next to a side index bar, and acts on the one the user picks. The handleType from the
 * intent decides the action: 2 moves topicId to that forum, 3 broadcasts the choice back and
 * closes, and any other value opens the forum page. Forums whose count is not 1 instead open a
 * right-hand drawer fragment listing their sub-forums. Non-host launches are forwarded to
 * ForumListByCategoryActivity2 before any view is set up.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.api.CommunityApi;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumDataResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForum;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.HostForumAdapter;
import com.dratetia.libraries.clcommunity.util.LoginHelper;
import com.dratetia.libraries.clcommunity.util.SafeParser;
import com.dratetia.libraries.clcommunity.widget.StickyListSideBar;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.cldata.ApiFactory;
import com.branonex.libries.topic.event.LabelValue;
import com.hb.views.PinnedSectionListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 单个分类下的论坛列表
 */
public class ForumListByCategoryActivity extends BaseActivity {

    private CommunityApi forumApi;

    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawer;
    private HostForumAdapter forumAdapter;
    private PageAlertView alertView;
    private View loadingView;

    private String categoryId;
    private String categoryName;
    private ForumCategoryFragment2 drawerFragment;

    /**
     * Paging cursor. Null means the first page has not loaded yet; each successful page stores the
     * pos the server returns.
     */
    private String pageCursor;

    // 2:移动帖子
    // 3:选择发帖论坛
    private int handleType;

    // 所移动的帖子id
    String topicId;

    /**
     * Set from extra_ishost in initView. When it is false, the screen forwards itself and
     * finishes.
     */
    public boolean isHost = false;

    /**
     * Looked up once per instance and may be null, which is why the search action checks it.
     */
    AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    protected int getLayoutId() {
        return R.layout.clcom_activity_chelunbar_forum_by_category_list;
    }

    /**
     * 移动帖子到指定论坛
     *
     * @param forumId 论坛id
     */
    private void moveTopic(final String forumId) {
        // The request is sent from the callback given to LoginHelper, and only when both ids are
        // non-null. With a null id, neither a dialog nor a request appears.
        LoginHelper.Companion.login(this, () -> {
            if (forumId != null && topicId != null) {

                getTipDialog().showLoading("帖子移动中..");

                // DismissCallback shows the result in getTipDialog(). Any dismissal of tipDialog
                // finishes this screen.
                forumApi.moveTopic(forumId, topicId, "").enqueue(new DismissCallback(ForumListByCategoryActivity.this));
            }
        });
    }

    /**
     * 加载论坛列表
     */
    private void loadForumList() {

        // The full-screen loading view shows only for the first page; later pages load without it.
        if (pageCursor == null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        forumApi.getHostCategories("0", "20", pageCursor).enqueue(new Callback<ForumDataResponse>() {
            @Override
            public void onResponse(Call<ForumDataResponse> call, Response<ForumDataResponse> response) {

                loadingView.setVisibility(View.GONE);

                ForumDataResponse dataResponse = response.body();

                // A missing body or a code other than 1 only hides the loader, leaving the list
                // and alert as they were.
                if (dataResponse != null && dataResponse.getCode() == 1) {
                    showForumGroups(dataResponse);
                }
            }

            @Override
            public void onFailure(Call<ForumDataResponse> call, Throwable t) {
                loadingView.setVisibility(View.GONE);

                alertView.show("网络异常", R.drawable.clcom_alert_wifi);
            }
        });
    }

    @Override
    protected void initView() {

        forumApi = ApiFactory.create(CommunityApi.class);

        WindowManager wm = getWindowManager();

        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();

        // This check comes before any view lookup. The forwarding branch returns early, so the
        // rest of initView and loadForumList never run for non-host launches.
        isHost = getIntent().getBooleanExtra("extra_ishost", false);

        if (!isHost) {
            Intent activityIntent = new Intent(this, ForumListByCategoryActivity2.class);
            activityIntent.putExtras(getIntent());
            startActivity(activityIntent);
            finish();
            return;
        }

        categoryName = getIntent().getStringExtra("extra_category");
        categoryId = getIntent().getStringExtra("extra_category_id");

        handleType = getIntent().getIntExtra("handle_type", 0);

        // topicId is read only in the move mode. In every other mode it stays null, which also
        // turns moveTopic into a no-op.
        if (handleType == 2) {
            topicId = getIntent().getStringExtra("forum_topic_id");
        }


        EventTracker.Companion.logEvent(this, "355_quanzifenlei", categoryName);

        getToolbar().setTitle(categoryName);
        setupToolbar();
        // Item id 1 is the search action. The listener checks that id and returns false.
        MenuItem menu = getToolbar().getMenu().add(Menu.NONE, 1, 1, "").setIcon(R.drawable.clcom_svg_main_search_icon).setOnMenuItemClickListener(item -> {

            if (item.getItemId() == 1) {
                if (courierClient != null) {

                    courierClient.showSearchDialog(ForumListByCategoryActivity.this, "搜索感兴趣的论坛", topicId, handleType);
                }
            }

            return false;
        });

        MenuItemCompat.setShowAsAction(menu, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);


        alertView = findViewById(R.id.alert);
        alertView.hide();

        loadingView = findViewById(R.id.loading);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer stays locked closed until a multi-forum item is tapped, so it cannot be
        // swiped open while empty.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        rightDrawer = findViewById(R.id.right_drawer_layout);

        PinnedSectionListView forumListView = findViewById(R.id.bar_list);
        forumListView.setShadowVisible(false);
        StickyListSideBar sideBar = findViewById(R.id.sidebar);

        getTipDialog().setOnDismissListener(dialog -> finish());

        forumAdapter = new HostForumAdapter(this, forumListView);
        forumListView.setAdapter(forumAdapter);
        forumAdapter.setOnForumClickListener(hostForum -> {

            // A count that parses to 1 together with a non-empty fid is handled at once as a
            // single forum, with barType 1. Every other case loads the tapped category into the
            // drawer and opens it.
            if (SafeParser.parseInt(hostForum.getForum_count()) == 1 &&
                    !TextUtils.isEmpty(hostForum.getFid())) {
                onForumClick(hostForum.getFid(), hostForum.getName(), 1);
                return;
            }

            if (drawerFragment != null) {
                // Passes null to setPos before loading the tapped category, whose id also replaces
                // categoryId.
                drawerFragment.setPos(null);
                categoryId = hostForum.getId();
                drawerFragment.loadCategory(categoryId);
            }

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.openDrawer(rightDrawer);
        });

        sideBar.bindList(forumListView, forumAdapter);

        // 子分类列表
        drawerFragment = ForumCategoryFragment2.Companion.newInstance(handleType, topicId);
        // commitAllowingStateLoss lets the transaction go through even after the state is saved,
        // at the cost of losing it if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.right_drawer_layout, drawerFragment).commitAllowingStateLoss();
        ViewGroup.LayoutParams params = rightDrawer.getLayoutParams();
        // The drawer takes four fifths of the screen width. Multiplying first keeps integer
        // precision: 1080 px gives 4320 / 5 = 864.
        params.width = width * 4 / 5;
        rightDrawer.setLayoutParams(params);


        loadForumList();
    }

    @SuppressWarnings("unchecked")
    private void showForumGroups(ForumDataResponse dataResponse) {

        ForumDataResponse.ForumDataPage dataPage = dataResponse.getData();
        // A missing data page is replaced by an empty one, so the empty check below still applies.
        if (dataPage == null) {
            dataPage = new ForumDataResponse.ForumDataPage();
        }

        List<HostForum> forumList = dataPage.getForum();

        // Only an empty first page shows this alert. The cursor stays null, so the next load asks
        // for the first page again.
        if (pageCursor == null && (forumList == null || forumList.size() == 0)) {
            alertView.show("此分类下还没有可加入的论坛", R.drawable.clcom_alert_history);
            return;
        }

        alertView.hide();

        pageCursor = dataPage.getPos();

        forumAdapter.clearSections();

        // The TreeMap keeps the letter groups sorted by key. For example, pinyin "beijing",
        // "baoding" and "anshan" give group a, then group b, and b keeps its response order.
        Map<String, List<HostForum>> forumMap = new TreeMap<>();
        for (int i = 0; i < forumList.size(); i++) {
            HostForum bar = forumList.get(i);


            // Takes the first character of the pinyin, so every forum needs a non-empty pinyin or
            // this line throws.
            String pinyin = forumList.get(i).getPinyin().substring(0, 1);
            Object obj = forumMap.get(pinyin);
            if (obj == null) {
                List<HostForum> list = new ArrayList<>();
                forumMap.put(pinyin, list);
                obj = list;
            }
            List<HostForum> list = (List<HostForum>) obj;
            list.add(bar);
        }

        for (String key : forumMap.keySet()) {

            List<HostForum> value = forumMap.get(key);
            Pair<String, List<HostForum>> group = new Pair<>(key, value);
            forumAdapter.getGroups().add(group);
        }

        forumAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean shouldRegisterReceiver(@NonNull IntentFilter intentFilter) {

        // Listens for the move result sent by DismissCallback and for this screen's own send-topic
        // broadcast.
        intentFilter.addAction("action_topic_move");
        intentFilter.addAction("action_forum_send_topic");

        return true;
    }

    @Override
    protected void onReceiveIntent(Intent intent) {

        // A moved topic just closes the screen. A chosen forum is also returned to the caller as
        // RESULT_OK, with the broadcast intent as its data.
        if ("action_topic_move".equals(intent.getAction())) {
            finish();
        } else if ("action_forum_send_topic".equals(intent.getAction())) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void sendForumTopic(String forumId, String forumName, int handleType) {
        // The choice goes out twice, as a local broadcast carrying a bundle and as a LabelValue
        // event on EventBus, before the screen closes.
        Intent intent = new Intent("action_forum_send_topic");

        Bundle bundle = new Bundle();
        bundle.putInt("tag_bar_type", handleType);
        bundle.putString("tag_forum_id", forumId);
        bundle.putString("tag_topic_name", forumName);
        intent.putExtra("tag_bundle_forum", bundle);

        localBroadcast.sendBroadcast(intent);

        EventBus.getDefault().post(new LabelValue(forumId, forumName));

        finish();
    }

    /**
     * 论坛项的点击事件
     *
     * @param forum_id   论坛id
     * @param forum_name 论坛名称
     * @param barType    论坛类型
     */
    public void onForumClick(@NonNull final String forum_id, String forum_name, int barType) {

        // Mode 2 moves the topic and mode 3 returns the forum. Any other mode, including the
        // default 0, opens the forum page and logs a tracking event.
        if (handleType == 2) {
            moveTopic(forum_id);
        } else if (handleType == 3) {
            sendForumTopic(forum_id, forum_name, barType);
        } else {

            ForumMainAreaActivity.startWithTitle(this, forum_id, forum_name);

            EventTracker.Companion.logEvent(this, "340_chelunhui_detail", categoryName);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
    }
}
