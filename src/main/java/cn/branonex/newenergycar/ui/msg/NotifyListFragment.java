/*
 * Shows the notification list page by page. onCreateView inflates the layout, wires up the list,
 * adapter and load-more footer, then starts the first load; the footer calls loadNotifies again
 * for each later page. Each request carries the cursor kept in nextPos. Its callback chooses
 * between the empty, error and list states, replaces or appends rows in the list it shares with
 * the adapter, and updates the stored session preview. The toolbar title is set through the host
 * activity when that host has a toolbar.
 */
package cn.branonex.newenergycar.ui.msg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.database.message.SessionDao;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.notify.NotifyDetail;
import cn.branonex.newenergycar.model.notify.NotifyPage;
import cn.branonex.newenergycar.ui.ContainerActivity;
import cn.branonex.newenergycar.ui.msg.users.UserMessageAdapter;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import com.dratetia.libraries.clui.loadmore.LoadMoreView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cldata.RequestParams;
import com.dratetia.support.clutils.util.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通知消息列表
 */
public class NotifyListFragment extends Fragment implements ContainerActivity.ToolbarHost {

    private Context context;

    private View rootView;

    private RecyclerView recyclerView;

    private LoadMoreView     loadMoreHelper;

    /**
     * The adapter receives this same list instance, so adding to it and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<NotifyDetail> notifies = new ArrayList<>();

    private UserMessageAdapter adapter;

    private View loadingView;

    private PageAlertView alertView;

    /**
     * Paging cursor returned by the server; when it is null or empty, the next request fetches the
     * first page.
     */
    private String nextPos;

    /**
     * Writes the preview text, or clears the badge, of the session stored under key -13.
     */
    private SessionDao eventTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.activity_new_notify_list, null);
        // This is created before loadNotifies, whose callback writes to it. initViews must also
        // run first, because loadNotifies uses the alert view, the adapter and the footer.
        eventTracker = new SessionDao(context);
        initViews();
        loadNotifies();
        return rootView;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        alertView = rootView.findViewById(R.id.alert_view);
        loadingView = rootView.findViewById(R.id.loading_view);
        loadMoreHelper = new LoadMoreView(context, R.drawable.ecnew_default_list_footer, recyclerView);
        loadMoreHelper.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotifies();
            }
        });
        adapter = new UserMessageAdapter(notifies, context);
        recyclerView.setAdapter(adapter);
        // The footer counts as an adapter item, so the emptiness checks below subtract one when a
        // footer is present.
        adapter.setFooter(loadMoreHelper);
        // 设置标题
        setToolbarTitle("");
    }

    // 加载通知消息列表
    private void loadNotifies() {
        alertView.hide();
        // The full-page spinner appears only when there are no notice rows yet, so loading a later
        // page keeps the current rows on screen.
        if (adapter == null || adapter.getItemCount() - (adapter.hasFooter() ? 1 : 0) == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        // The cursor is sent only after an earlier response has supplied one.
        if (!TextUtils.isEmpty(nextPos)) {
            params.put("pos", nextPos);
        }
        ApiFactory.create(DratetiaApi.class).getNotifyVote(
                params).enqueue(
                new Callback<DataResponse<NotifyPage>>() {
                    @Override
                    public void onResponse(Call<DataResponse<NotifyPage>> call,
                                           Response<DataResponse<NotifyPage>> response) {
                        // The response can arrive after the fragment is gone; returning early
                        // keeps the callback from touching its views.
                        if (ActivityUtils.isDestroyed(NotifyListFragment.this)) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            DataResponse<NotifyPage> resp = response.body();
                            // Only code 1 counts as success; any other code shows the server
                            // message as a toast and leaves the list and the cursor unchanged.
                            if (resp.getCode() == 1) {
                                // The empty-state picture is considered only for the first page;
                                // an empty later page just hides the alert.
                                if (nextPos == null) {
                                    if (resp.data == null || resp.data.getNotifies() == null ||
                                            resp.data.getNotifies().size() == 0) {
                                        alertView.show("", R.drawable.ecnew_alert_topic_list_empty);
                                    } else {
                                        alertView.hide();
                                    }
                                } else {
                                    alertView.hide();
                                }
                                // A page of 20 or more notices puts the footer into its see-more
                                // state; a shorter or missing page resets it.
                                if (resp.data != null && resp.data.getNotifies() != null &&
                                        resp.data.getNotifies().size() >= 20) {
                                    loadMoreHelper.showSeeMore(false);
                                } else {
                                    loadMoreHelper.reset();
                                }
                                if (resp.data != null) {
                                    if (resp.data.getNotifies() != null &&
                                            !resp.data.getNotifies().isEmpty()) {
                                        // A first-page response replaces the list, and later pages
                                        // append to it.
                                        if (TextUtils.isEmpty(nextPos)) {
                                            notifies.clear();
                                        }
                                        try {
                                            // The first notice of the page becomes the session
                                            // preview, cut to 40 characters, so a 55-character
                                            // text keeps its first 40. If reading it throws, for
                                            // instance on null content, the badge is set to 0
                                            // instead.
                                            String content = resp.data.getNotifies().get(
                                                    0).content;
                                            if (content.length() > 40) {
                                                content = content.substring(0, 40);
                                            }
                                            eventTracker.updateContent(
                                                    "-13", content);
                                        } catch (Throwable throwable) {
                                            eventTracker.setBadge("-13", 0);
                                        }
                                        notifies.addAll(resp.data.getNotifies());
                                        // User details from the same response go to the adapter
                                        // together with the notices.
                                        adapter.addUserInfos(resp.data.getUsers());
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The cursor advances whenever data is present, even when the
                                    // page holds no notices.
                                    nextPos = resp.data.getPos();
                                }
                            } else {
                                TipsUtils.show(context,
                                                                        resp.getMsg());
                            }
                        } else {
                            // HTTP error: with no rows, a full-page network error is shown;
                            // otherwise a retry message appears in the footer if the footer is
                            // still attached.
                            if (adapter.getItemCount() -
                                    (adapter.hasFooter() ? 1 : 0) == 0) {
                                alertView.show("", R.drawable.ecnew_alert_network_error);
                            } else if (!loadMoreHelper.isFooterDetached()) {
                                loadMoreHelper.showMessage("", true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<NotifyPage>> call,
                                          Throwable throwable) {
                        if (ActivityUtils.isDestroyed(NotifyListFragment.this)) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // A network failure is handled the same way as an HTTP error.
                        if (adapter.getItemCount() - (adapter.hasFooter() ? 1 : 0) == 0) {
                            alertView.show("", R.drawable.ecnew_alert_network_error);
                        } else if (!loadMoreHelper.isFooterDetached()) {
                            loadMoreHelper.showMessage("", true);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public ClToolbar getToolbar() {
        // Only a BaseActivity2 host supplies a toolbar. Any other host, or a detached fragment,
        // yields null, and then setToolbarTitle does nothing.
        FragmentActivity host = getActivity();
        if (host != null && host instanceof BaseActivity2) {
            return ((BaseActivity2) host).getToolbar();
        }
        return null;
    }

    public void setToolbarTitle(@NotNull CharSequence title) {
        com.dratetia.libraries.clui.toolbar.ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }
}
