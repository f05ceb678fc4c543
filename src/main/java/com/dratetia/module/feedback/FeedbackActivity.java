package com.dratetia.module.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.module.feedback.adapter.FeedbackRecordAdapter;
import com.dratetia.module.feedback.api.FeedbackApi;
import com.dratetia.module.feedback.base.BaseActivity2;
import com.dratetia.module.feedback.model.FeedbackListResponse;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.support.cldata.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's feedback and the replies to it, newest first, a page at a time; the button below
 * opens the feedback form. The list reloads when the form comes back after sending.
 */
public class FeedbackActivity extends BaseActivity2 {
    static final int PAGE_SIZE = 20;
    private static final int REQUEST_FILL = 1;

    private FeedbackRecordAdapter adapter;
    private TextView emptyView;
    private final List<FeedbackRecordModel> records = new ArrayList<>();
    private int page = 1;
    private boolean hasMore;
    private boolean loading;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        emptyView = findViewById(R.id.clfb_feedback_empty);
        RecyclerView recyclerView = findViewById(R.id.clfb_feedback_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedbackRecordAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    load(page + 1);
                }
            }
        });
        findViewById(R.id.clfb_feedback_go_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(FeedbackActivity.this, FillFeedbackActivity.class), REQUEST_FILL);
            }
        });
        load(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILL && resultCode == RESULT_OK) {
            load(1);
        }
    }

    private void load(final int wanted) {
        loading = true;
        ApiFactory.create(FeedbackApi.class).getFeedbackList(String.valueOf(wanted), String.valueOf(PAGE_SIZE))
                .enqueue(new Callback<FeedbackListResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackListResponse> call, Response<FeedbackListResponse> response) {
                        loading = false;
                        if (isActivityFinishing()) {
                            return;
                        }
                        FeedbackListResponse body = response.body();
                        if (body == null || !body.isSuccess()) {
                            TipsUtils.show(FeedbackActivity.this, body == null ? "网络错误" : body.getMsg());
                            return;
                        }
                        if (wanted == 1) {
                            records.clear();
                        }
                        if (body.getList() != null) {
                            records.addAll(body.getList());
                        }
                        page = wanted;
                        hasMore = body.hasMore();
                        adapter.setItems(new ArrayList<>(records));
                        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<FeedbackListResponse> call, Throwable t) {
                        loading = false;
                        if (!isActivityFinishing()) {
                            TipsUtils.show(FeedbackActivity.this, "网络错误");
                        }
                    }
                });
    }
}
