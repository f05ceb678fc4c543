/*
 * Fragment list that shows one header item, then a block of banner activities, then forum entries
 * taken from a category request. initData builds the API, adds the header and fires both requests,
 * and onRefresh fires them again. The three ItemLists mirror the adapter's order. Each response
 * therefore finds its insert position from the current sizes of the blocks before it, and replaces
 * its own block rather than appending to it.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import android.os.Bundle;

import com.dratetia.libraries.clcommunity.api.CommunityApi;
import com.dratetia.libraries.clcommunity.model.DataResponse;
import com.dratetia.libraries.clcommunity.model.EmptyForumModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiActivity;
import com.dratetia.libraries.clcommunity.model.chelunhui.DratetiaHuiMapResponse;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.HostForumAdapterRegistry;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cllistfragment.BaseListFragment;
import com.dratetia.support.cllistfragment.FragmentListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collection;
import java.util.List;

public class ForumCategoryFragment extends BaseListFragment {

    private CommunityApi forumApi;

    private int forumType;
    private String tid;

    private ItemList groupList;
    private ItemList forumList;
    private ItemList headerList;
    private HostForumAdapterRegistry adapter18;

    @Override
    public FragmentListAdapter createAdapter() {
        return adapter18;
    }

    /**
     * Called once, from initData. The header sits at position 0, so every later offset starts from
     * headerList.size().
     */
    private void addHeader() {
        headerList.add(new EmptyForumModel());
        prependItems(headerList);
    }


    private void loadForumList() {

        forumApi.getBanners().enqueue(new Callback<DataResponse<List<DratetiaHuiActivity>>>() {
            @Override
            public void onResponse(Call<DataResponse<List<DratetiaHuiActivity>>> call, Response<DataResponse<List<DratetiaHuiActivity>>> response) {

                // Only this banner callback ends the refresh state and hides the alert. The
                // category callback and both failure paths leave them as they are.
                completeRefresh();
                hideAlert();

                DataResponse<List<DratetiaHuiActivity>> dratetiaHuiActivityResponse = response.body();
                if (dratetiaHuiActivityResponse != null && dratetiaHuiActivityResponse.getData() != null) {
                    // Needs code 1 and a non-empty list; in any other case the previous banner
                    // block stays on screen.
                    if (dratetiaHuiActivityResponse.code == 1 && !dratetiaHuiActivityResponse.getData().isEmpty()) {
                        final ItemList tmpItemList = new ItemList();
                        tmpItemList.add(dratetiaHuiActivityResponse.getData());
                        if (!groupList.isEmpty()) {
                            // Removing the old block at its own offset before inserting keeps
                            // positions right. With one header item and an old one-item block,
                            // position 1 is removed and the new block goes back in at 1.
                            removeItems(headerList.size(), groupList.size());
                            groupList.clear();
                        }
                        groupList.addAll(tmpItemList);
                        insertItems(groupList, headerList.size());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse<List<DratetiaHuiActivity>>> call, Throwable t) {
            }
        });
    }

    private void loadForumGroups() {

        forumApi.getForumCategories().enqueue(new Callback<DratetiaHuiMapResponse>() {
            @Override
            public void onResponse(Call<DratetiaHuiMapResponse> call, Response<DratetiaHuiMapResponse> response) {


                DratetiaHuiMapResponse mapResponse = response.body();

                // There is no code check here: any body with a non-null "forum" entry replaces the
                // forum block.
                if (mapResponse != null && mapResponse.getData() != null && mapResponse.getData().get("forum") != null) {

                    final ItemList tmpForumList = new ItemList();
                    // The "forum" value is cast to a raw Collection, so a value that is not a
                    // collection throws at this line.
                    tmpForumList.addAll((Collection) mapResponse.getData().get("forum"));
                    if (!forumList.isEmpty()) {
                        removeItems(headerList.size() + groupList.size(), forumList.size());
                        forumList.clear();
                    }
                    forumList.addAll(tmpForumList);
                    // The offset counts both earlier blocks, so one header item and one banner
                    // item put the forums at 2. If this reply arrives first, groupList is still
                    // empty and the forums go in at 1. The later banner insert at 1 then pushes
                    // them down.
                    insertItems(forumList, headerList.size() + groupList.size());
                }
            }

            @Override
            public void onFailure(Call<DratetiaHuiMapResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onRefresh() {
        loadForumGroups();
        loadForumList();
    }

    /**
     * Empty, so reaching the end of the list loads nothing more.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    protected void initList() {
        super.initList();

        // The values come from newInstance. Without arguments, forumType stays 0 and tid stays
        // null.
        if (getArguments() != null) {
            forumType = getArguments().getInt("type");
            tid = getArguments().getString("tid");
        }

        groupList = new ItemList();
        forumList = new ItemList();
        headerList = new ItemList();

        // The adapter is built only here, so createAdapter returns null if it is called before
        // initList runs.
        adapter18 = new HostForumAdapterRegistry(forumType, tid);
    }

    public static ForumCategoryFragment newInstance(int type, String tid) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("tid", tid);

        ForumCategoryFragment fragment = new ForumCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // resetLoadMore runs before the header is added. Both requests are then enqueued together,
        // and either may answer first.
        forumApi = ApiFactory.create(CommunityApi.class);

        resetLoadMore();
        addHeader();
        loadForumList();
        loadForumGroups();
    }
}
