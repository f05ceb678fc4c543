/*
 * Shows a scrolling list of default avatar images fetched from the server. initViews sets the
 * title and builds the RecyclerView and its adapter before starting the request, because the
 * callback uses loadingView and avatarAdapter. The loading view is shown while the request is out
 * and hidden on success, on failure and on destroy.
 */
package cn.branonex.newenergycar.ui.user;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.dratetia.AvatarItem;
import cn.branonex.newenergycar.model.dratetia.ListResponse;
import cn.branonex.newenergycar.ui.user.item.PhotoGridAdapter;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class DefaultAvatarActivity extends BaseActivity2 {

    private PhotoGridAdapter avatarAdapter;
    private RecyclerView avatarRecyclerView;
    private View loadingView;

    private void loadAvatars() {
        loadingView.setVisibility(View.VISIBLE);

        // The request is made once per screen, with a fresh API instance from ApiFactory.
        ApiFactory.create(DratetiaApi.class).getDefaultAvatar().enqueue(new Callback<ListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ListResponse> call, Response<ListResponse> response) {
                loadingView.setVisibility(View.GONE);
                ListResponse data = response.body();
                // The adapter's items are replaced only when the code is 1. Any other response,
                // and any failure, leaves the list unchanged and just hides the loading view.
                if (data != null && data.getCode() == 1) {
                    List<AvatarItem> avatarItems = data.getData();
                    avatarAdapter.replaceItems(avatarItems);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ListResponse> call, Throwable t) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void initRecyclerView() {
        loadingView = findViewById(R.id.loading_view);
        avatarRecyclerView = (RecyclerView) findViewById(R.id.avatar_recycler_view);
        avatarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        avatarAdapter = new PhotoGridAdapter(this);
        avatarRecyclerView.setAdapter(avatarAdapter);
    }

    private void initTitle() {
        getToolbar().setTitle("设计师作品");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_default_avatar;
    }

    @Override
    protected void onDestroy() {
        avatarAdapter.detach();   //解绑
        loadingView.setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        initTitle();
        initRecyclerView();
        loadAvatars();
    }
}
