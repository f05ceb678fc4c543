/*
 * Shows the users that a given uid follows, fetched 20 at a time from the getFollowing endpoint
 * and shown in a ListView with a load-more footer. initViews reads the intent extras, closes the
 * screen when no uid was passed, and otherwise sets the title, builds the list and requests the
 * first page. The cursor field holds the paging state shared by loadData, bindData and
 * onActivityResult. A null cursor marks a first-page load, which shows the loading view and clears
 * the old items. Each response replaces the cursor with the server's position token, and an OK
 * result from a child screen resets it to reload from the top.
 */
package cn.branonex.newenergycar.ui.user;

import android.app.Activity;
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
import cn.branonex.newenergycar.ui.user.item.UserInfoItem;
import cn.branonex.newenergycar.utils.ViewContextUtilsKt;

import com.dratetia.clshare.share.model.ShareModel;
import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.cldata.ApiFactory;

import account.AccountHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentiveListActivity extends BaseActivity2 {

    /**
     * Serializable model taken from the intent and handed to the adapter as its listener.
     */
    private ShareModel extraModel;
    private UserInfoItem adapter;
    /**
     * cursor is the position token from the last response and is sent as pos on the next request;
     * uid is the account whose followings are listed.
     */
    private String cursor, uid;
    private PageAlertView alertView;
    private ListView listView;
    private View loadingView;
    private LoadMoreView loadMoreView;
    /**
     * Row type from the intent, defaulting to 1, and passed on to UserInfoItem.
     */
    private int type;

    // The signed-in user's own list gets a personal title
    private void initTitle() {
        // uid is non-empty here, because initViews finishes and returns before calling this when
        // it is empty.
        if (uid.equals(AccountHelper.getUid(this))) {
            getToolbar().setTitle("我关注的");
        } else {
            getToolbar().setTitle("关注列表");
        }
    }

    private void initList() {
        loadingView = findViewById(R.id.loading_layout);
        alertView = (PageAlertView) findViewById(R.id.alert_view);
        listView = (ListView) findViewById(R.id.list_view);
        // The footer asks for the next page through loadData, which reuses the current cursor.
        loadMoreView = new LoadMoreView(this, R.drawable.selector_list_item_white_gray);
        loadMoreView.setListView(listView);
        loadMoreView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // The footer is added before setAdapter, which older ListView versions require; passing
        // false keeps the footer row from being selectable.
        listView.addFooterView(loadMoreView, null, false);
        adapter = new UserInfoItem(this, type);
        adapter.setListener(extraModel);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("start", String.valueOf(0));
        map.put("limit", String.valueOf(20));
        // pos is sent only for a non-empty cursor, so the first request relies on the server's
        // default position.
        if (!TextUtils.isEmpty(cursor)) {
            map.put("pos", cursor);
        }
        // A null cursor means the first page is being loaded
        if (cursor == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ApiFactory.create(DratetiaApi.class).getFollowing(map).enqueue(new Callback<UserListModel>() {
            @Override
            public void onResponse(Call<UserListModel> call, Response<UserListModel> response) {
                loadingView.setVisibility(View.GONE);
                // bindData is called from the callback given to ViewContextUtilsKt.isSuccess;
                // returning null satisfies that callback's return type.
                ViewContextUtilsKt.isSuccess(response, model -> {
                    bindData(model);
                    return null;
                });
            }

            @Override
            public void onFailure(Call<UserListModel> call, Throwable throwable) {
                // With no items loaded, a full-page network error is shown. With a multiple of 20
                // items (e.g. 40), the footer offers a tap to retry. With a partial last page
                // (e.g. 35 items), no message is shown.
                if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                    alertView.show("网络异常", R.drawable.errorpage_error_img);
                } else if (adapter.getItems().size() % 20 == 0) {
                    loadMoreView.showMessage("点击重新加载", true);
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen asked for the whole chain to close, so the same flag is passed up to this
        // screen's caller before finishing.
        if (data != null && data.getBooleanExtra("extra_need_finish", false)) {
            Intent intent = new Intent();
            intent.putExtra("extra_need_finish", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // Clearing the cursor makes the reload clear the list and start again from the
                // first page.
                cursor = null;
                loadData();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_base;
    }

    @Override
    protected void initViews() {
        uid = getIntent().getStringExtra("extra_uid");
        type = getIntent().getIntExtra("extra_type", 1);
        extraModel = (ShareModel) getIntent().getSerializableExtra("extra_model");

        // Without a uid there is nothing to request, so the screen closes before any view is set
        // up.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        initTitle();
        initList();
        loadData();
    }

    /**
     * Always opens the signed-in user's own list; no type or model extra is set, so type falls
     * back to 1.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AttentiveListActivity.class);
        intent.putExtra("extra_uid", AccountHelper.getUid(fragment.getContext()));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {

    }

    private void bindData(UserListModel model) {
        UserListModel.UserListData data = model.getData();
        // A missing data block is treated the same as an empty user list.
        if (data == null) {
            data = new UserListModel.UserListData();
        }
        List<UserInfo> user = data.getUser();
        // A first-page result replaces the old rows instead of being appended to them.
        if (cursor == null) {
            adapter.clear();
        }
        // The empty-state alert appears only when the first page has no users; an empty later page
        // just hides it.
        if (cursor == null && (user == null || user.size() == 0)) {
            alertView.show("还没有关注车友", R.drawable.empty_page_kong_img);
        } else {
            alertView.hide();
        }
        // The new cursor is stored before the footer is updated, so the next onLoadMore sends this
        // position.
        cursor = data.getPos();
        // A full page means more entries may follow
        if (user == null || user.size() < 20) {
            loadMoreView.reset();
        } else {
            loadMoreView.showSeeMore(false);
        }
        if (user != null) {
            adapter.addAll(user);
        }
        adapter.notifyDataSetChanged();
    }
}
