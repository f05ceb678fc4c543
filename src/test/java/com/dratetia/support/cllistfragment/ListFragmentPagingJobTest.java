package com.dratetia.support.cllistfragment;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.model.FeedbackListResponse;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.support.cldata.ApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list page on BaseListFragment2 (as the app's record lists are built; those screens are not in
 * the build yet): pull-to-refresh fills the first page, the load-more footer appends the next one,
 * and a short page ends the paging. The pages are the user's feedback list from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFragmentPagingJobTest {
    private StubServer server;

    /** a page of two feedback records a time */
    public static class FeedbackRecordsFragment extends BaseListFragment2<FragmentListAdapter> {
        private final FragmentListAdapter adapter = new FragmentListAdapter();
        int page;

        @NonNull
        @Override
        public FragmentListAdapter getAdapter() {
            return adapter;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            adapter.register(FeedbackRecordModel.class, new ItemViewBinder<FeedbackRecordModel, RecyclerView.ViewHolder>() {
                @Override
                protected void onBindViewHolder2(@NonNull RecyclerView.ViewHolder holder, @NonNull FeedbackRecordModel item) {
                    ((TextView) holder.itemView).setText(item.getContent());
                }

                @NonNull
                @Override
                protected RecyclerView.ViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }
            });
            setAdapterEnabled(true);
            onRefresh();
        }

        private void load(int p) {
            ApiFactory.create(FeedbackApi.class).getFeedbackList(String.valueOf(p), "2").enqueue(new Callback<FeedbackListResponse>() {
                @Override
                public void onResponse(Call<FeedbackListResponse> call, Response<FeedbackListResponse> response) {
                    page = p;
                    if (p == 1) {
                        setData(response.body().getList(), "暂无反馈", 2);
                    } else {
                        addMoreData(response.body().getList(), 2);
                    }
                }

                @Override
                public void onFailure(Call<FeedbackListResponse> call, Throwable t) {
                    showNetError(p > 1);
                }
            });
        }

        @Override
        public void onRefresh() {
            load(1);
        }

        @Override
        public void onLoadMore() {
            load(page + 1);
        }
    }

    @Before
    public void start() {
        server = StubServer.start(0);
        System.setProperty(ApiFactory.SERVER_PROPERTY, server.url());
        ApiFactory.setEnvironment(ApiFactory.ENV_RELEASE);
    }

    @After
    public void stop() {
        System.clearProperty(ApiFactory.SERVER_PROPERTY);
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void refreshThenLoadMorePagesTheList() throws Exception {
        for (String text : new String[]{"一", "二", "三"}) {
            ApiFactory.create(FeedbackApi.class).submitFeedback("", null, null, null, text, "", "", null).execute();
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedbackRecordsFragment fragment = new FeedbackRecordsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        waitFor(() -> fragment.page == 1);
        assertEquals(2, fragment.getAdapter().getItems().size());
        assertEquals(3, fragment.getAdapter().getItemCount()); // two rows and the load-more footer

        fragment.onLoadMore();
        waitFor(() -> fragment.page == 2);
        // newest first: the third one sent opens the list, the first one closes it
        assertEquals(3, fragment.getAdapter().getItems().size());
        assertEquals("一", ((FeedbackRecordModel) fragment.getAdapter().getItems().get(2)).getContent());
        assertEquals("三", ((FeedbackRecordModel) fragment.getAdapter().getItems().get(0)).getContent());
    }
}
