/*
 * Shows the fans of the user whose id arrives as "extra_uid", in pages of up to 20. The load-more
 * footer calls loadFans, and each response goes through handleFansResponse. cursorPos carries the
 * server's position between pages, and null marks a first page: the adapter is cleared, the
 * loading view is shown and an empty result shows the empty alert. A child screen's result can
 * close this screen or reload the list from the first page.
 */
package cn.branonex.newenergycar.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.UserInfo;
import cn.branonex.newenergycar.model.userlist.UserListModel;
import cn.branonex.newenergycar.ui.user.item.FollowUserItem;
import cn.branonex.newenergycar.utils.ViewContextUtilsKt;

import com.dratetia.clshare.share.model.ShareModel;
import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.cldata.ApiFactory;

import account.AccountHelper;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansListActivity extends BaseActivity2 {

    private String userId;
    private int fansType;
    /**
     * Server cursor for the next page. While it is null, the next load is handled as a first page.
     */
    private String cursorPos;

    private ListView fansListView;
    private PageAlertView alertView;
    private View loadingView;

    private LoadMoreView loadMoreView;
    private FollowUserItem fansAdapter;

    private ShareModel shareModel;

    private void updateTitle() {
        if (userId.equals(AccountHelper.getUid(this))) {
            getToolbar().setTitle("我的粉丝");
        } else {
            getToolbar().setTitle("粉丝列表");
        }
    }

    private void initListView() {
        loadingView = findViewById(R.id.loading_view);
        alertView = (PageAlertView) findViewById(R.id.page_alert_view);
        fansListView = (ListView) findViewById(R.id.fans_listview);

        this.loadMoreView = new LoadMoreView(this, R.drawable.clsupport_loadmore_progress);
        loadMoreView.setListView(fansListView);
        loadMoreView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadFans();
            }
        });
        // The footer is not selectable. It shows the "see more", reset and retry states.
        fansListView.addFooterView(loadMoreView, null, false);


        // fansType comes from "extra_type" (default 1) and shareModel from "extra_model". Both go
        // to the adapter.
        fansAdapter = new FollowUserItem(this, fansType);
        fansAdapter.setListener(shareModel);
        fansListView.setAdapter(fansAdapter);
    }

    private void loadFans() {
        AccountHelper.getUid(this);

        // Each request asks for at most 20 users. "start" is always 0, so paging moves forward
        // only through "pos".
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(20));
        if (!TextUtils.isEmpty(cursorPos)) {
            params.put("pos", cursorPos);
        }
        ApiFactory.create(DratetiaApi.class).getFollowers(params).enqueue(new Callback<UserListModel>() {
            @Override
            public void onResponse(retrofit2.Call<UserListModel> call, Response<UserListModel> response) {
                ViewContextUtilsKt.isSuccess(response, data -> {
                    handleFansResponse(data);
                    return null;
                });
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(retrofit2.Call<UserListModel> call, Throwable t) {
                if (fansAdapter.getItems() == null || fansAdapter.getItems().size() == 0) {
                    alertView.show("网络异常", R.drawable.cl_error_view_network);
                } else if (fansAdapter.getItems().size() % 20 == 0) {
                    loadMoreView.showMessage("点击重新加载", true);
                }
                loadingView.setVisibility(View.GONE);
            }
        });

        // The loading view is shown only for a first page. The response callback hides it in both
        // outcomes.
        if (cursorPos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen asking to finish is passed up with "extra_need_finish", and this screen
        // closes. Any other RESULT_OK reloads from the first page.
        if (data != null && data.getBooleanExtra("extra_need_finish", false)) {
            Intent intent = new Intent();
            intent.putExtra("extra_need_finish", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == RESULT_OK) {
            cursorPos = null;
            loadFans();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void initViews() {

        userId = getIntent().getStringExtra("extra_uid");
        fansType = getIntent().getIntExtra("extra_type", 1);
        shareModel = (ShareModel) getIntent().getSerializableExtra("extra_model");

        // Without a uid the screen closes before any view is set up or any request is made.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        updateTitle();
        initListView();
        loadFans();
    }

    /**
     * This always opens the signed-in user's own list, so the title shows the own-fans text. No
     * type or share model is passed, so fansType falls back to 1 and shareModel is null.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), FansListActivity.class);
        intent.putExtra("extra_uid", AccountHelper.getUid(fragment.getContext()));
        fragment.startActivityForResult(intent, requestCode);
    }

    private void handleFansResponse(UserListModel data) {
        UserListModel.UserListData userListData = data.getData();
        // A missing data block is treated as an empty page.
        if (userListData == null) {
            userListData = new UserListModel.UserListData();
        }
        List<UserInfo> dataList = userListData.getUser();
        if (cursorPos == null) {
            fansAdapter.clear();
        }

        // The empty alert appears only on a first page. An empty later page hides the alert and
        // keeps the list.
        if (cursorPos == null && (dataList == null || dataList.size() == 0)) {
            alertView.show("还没有粉丝关注", R.drawable.cl_error_view_collect);
        } else {
            alertView.hide();
        }
        // If the server sends no pos, cursorPos becomes null again, and the next load clears the
        // list as a first page.
        cursorPos = userListData.getPos();
        // A full page of 20 offers "see more". A shorter page, for example 12, resets the footer
        // and paging stops.
        if (dataList == null || dataList.size() < 20) {
            loadMoreView.reset();
        } else {
            loadMoreView.showSeeMore(false);
        }
        if (dataList != null) {
            fansAdapter.addItems(dataList);
        }
        fansAdapter.notifyDataSetChanged();
    }
}
