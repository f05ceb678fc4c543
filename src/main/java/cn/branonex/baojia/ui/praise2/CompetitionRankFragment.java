/*
 * Shows a paged ranking list of competing cars for a tag and serial id, fetched from the
 * QingMangApi compare-rank endpoint. The base class's hooks feed it: onPreInit reads the
 * arguments, onInitData builds the service and loads, and onRefresh and onLoadMore both reuse
 * loadRank. The rankPosition cursor is shared by all calls; onRefresh resets it to TAG, and each
 * successful response advances it to the server's pos.
 */
package cn.branonex.baojia.ui.praise2;

import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.baojia.f.QingMangApi;
import cn.branonex.baojia.model.ApiResponse;
import cn.branonex.baojia.model.RecommendResult;
import cn.branonex.baojia.ui.row.CarRankRow;
import cn.branonex.baojia.widget.listFragment.BaseListFragment;
import cn.branonex.baojia.widget.listFragment.LoadMoreAdapter;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ClutilsCheck;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompetitionRankFragment extends BaseListFragment {
    private String tagName, serialId;
    private String rankPosition;
    private QingMangApi rankService;

    public static CompetitionRankFragment newInstance(String tagName, String serialId) {
        Bundle args = new Bundle();
        args.putString("tag", tagName);
        args.putString("serialid", serialId);
        CompetitionRankFragment competitionRankFragment = new CompetitionRankFragment();
        competitionRankFragment.setArguments(args);
        return competitionRankFragment;
    }

    @Override
    protected void onPreInit() {
        if (getArguments() != null) {
            tagName = getArguments().getString("tag");
            serialId = getArguments().getString("serialid");
        }
    }

    @Override
    public void onLoadMore() {
        loadRank();
    }

    @Override
    public void onRefresh() {
        // Setting the cursor to TAG restarts paging and marks the next result as the refresh page
        // for both showMessage and hasMore.
        rankPosition = TAG;
        loadRank();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        rankService = ApiFactory.create(QingMangApi.class);
        loadRank();
    }

    @Override
    public void onInitAdapter(LoadMoreAdapter loadMoreAdapter) {
        loadMoreAdapter.register(RecommendResult.RecommendItem.class, new CarRankRow());
    }

    private void loadRank() {
        rankService.getCarCompareRank(tagName, serialId, rankPosition).enqueue(new Callback<ApiResponse<RecommendResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<RecommendResult>> call, Response<ApiResponse<RecommendResult>> response) {
                hideTips();
                ApiResponse<RecommendResult> result = response.body();
                // A null body, missing data or any code other than 1 counts as no result;
                // showMessage gets whether this was the TAG page, the server message when a body
                // exists, and a fallback text.
                if (result == null || result.getData() == null || result.getCode() != 1) {
                    showMessage(TextUtils.equals(TAG, rankPosition), result != null ? result.getMsg() : null, "暂无竞争排行");
                    return;
                }
                ItemList itemList = new ItemList();
                itemList.addAll(result.getData().list);
                // When if_all is 1, more pages are always offered; otherwise more is offered only
                // if this request used the TAG cursor. The check runs before rankPosition is
                // advanced below, so it sees the cursor the request was sent with.
                boolean hasMore = true;
                if (result.getData().if_all != 1) {
                    hasMore = TextUtils.equals(TAG, rankPosition);
                }
                onDataLoaded(itemList, hasMore, 20);
                // An empty pos keeps the old cursor, so the next load-more repeats the same
                // request.
                if (ClutilsCheck.isNotEmpty(result.getData().pos)) {
                    rankPosition = result.getData().pos;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<RecommendResult>> call, Throwable throwable) {
                showMessage(TextUtils.equals(TAG, rankPosition), null, null);
            }
        });
    }

}
