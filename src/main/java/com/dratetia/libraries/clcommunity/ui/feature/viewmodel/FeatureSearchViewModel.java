/*
 * Runs a paged feature search whose request is a pair of paging position and key, and turns each
 * page into a list with header rows. startSearch asks for the first page with no position.
 * setKeyword asks for the next page from the position saved from the last successful response.
 * First pages flow out through results and also publish the page's feature info to feedInfo. Later
 * pages go to pageResult and make results emit null. Header rows go wherever the item key changes,
 * and the previous page is remembered so a group split across pages gets no second header.
 */
package com.dratetia.libraries.clcommunity.ui.feature.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.result.Resource;
import com.dratetia.libraries.clcommunity.extra.result.ViewState;
import com.dratetia.libraries.clcommunity.model.feature.FeatureForumInfo;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.model.feature.FeatureListResponse;
import com.dratetia.libraries.clcommunity.ui.feature.feed.FeatureAdapter.TextItem;
import com.dratetia.libraries.clcommunity.ui.feature.data.BaseFeatureRepository;

import java.util.ArrayList;
import java.util.List;

public class FeatureSearchViewModel extends ViewModel {
    private BaseFeatureRepository repository = new BaseFeatureRepository();
    private MutableLiveData<Pair<String, String>> query = new MutableLiveData<>();
    private MutableLiveData<FeatureForumInfo> feedInfo = new MutableLiveData<>();
    /**
     * Receives every page after the first.
     */
    public MutableLiveData<Resource<List<Object>>> pageResult = new MutableLiveData<>();
    /**
     * Emits first pages; emits null while later pages are loading or arriving.
     */
    public LiveData<Resource<List<Object>>> results;

    public FeatureSearchViewModel() {
        results = Transformations.map(
                Transformations.switchMap(query, input -> repository.loadFeatureDetail(input.first, input.second == null ? "" : input.second)),
                new Function<Resource<FeatureListResponse>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<FeatureListResponse> input) {
                        Resource<List<Object>> result = Resource.factory.create();
                        result.setStatus(input.getStatus());
                        result.setMessage(input.getMessage());
                        // True only for a successful response with data.
                        if (!(input.getData() == null || input.getStatus() != ViewState.Status.SUCCESS)) {
                            pos = input.getData().getPos();
                            List<FeatureItem> list = input.getData().getList();
                            result.setData(buildListItems(list));
                        }
                        if (isFirstPage()) {
                            if (input.getData() != null && input.getStatus() == ViewState.Status.SUCCESS) {
                                feedInfo.setValue(input.getData().feature_info);
                            }
                        } else {
                            // Later pages are delivered through pageResult instead.
                            pageResult.setValue(result);
                            // Returning null keeps later pages out of results, so observers of
                            // results must handle null.
                            return null;
                        }
                        return result;
                    }
                });
    }

    // A query without a position marks the first page.
    private boolean isFirstPage() {
        return query.getValue() == null || query.getValue().first == null;
    }

    public void startSearch(@NonNull String keyword) {
        query.setValue(new Pair<>(null, keyword));
    }

    /**
     * Position of the last successful page, passed back by setKeyword.
     */
    private String pos = null;
    /**
     * Previous page's items, used to tell whether its last key group continues into the next page.
     */
    private List<FeatureItem> lastItems = null;

    private List<Object> buildListItems(@Nullable List<FeatureItem> list) {
        List<Object> items = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return items;
        }
        // A header opens the page unless this is a later page continuing the previous page's last
        // key. For example, a previous page ending in key A and a new page with keys A, A, B give
        // item, item, header B, item. A first page with keys A, B gives header A, item, header B,
        // item.
        if (isFirstPage() || lastItems == null || lastItems.isEmpty() || !TextUtils.equals(lastItems.get(lastItems.size() - 1).key, list.get(0).key)) {
            items.add(new TextItem(list.get(0).key));
        }
        for (int i = 0; i < list.size(); i++) {
            FeatureItem item = list.get(i);
            items.add(item);
            if (query.getValue() != null) {
                // Every item gets the request's second value, which is the same value passed to
                // loadFeatureDetail.
                item.featureId = query.getValue().second;
            }
            if (i + 1 < list.size()) {
                if (!TextUtils.equals(item.key, list.get(i + 1).key)) {
                    items.add(new TextItem(list.get(i + 1).key));
                }
            }
        }
        lastItems = list;
        return items;
    }

    public LiveData<FeatureForumInfo> getFeedInfo() {
        return feedInfo;
    }

    public void setKeyword(@NonNull String keyword) {
        // Uses the saved position, so this requests the next page. Before any page has loaded, pos
        // is null and this acts like startSearch.
        query.setValue(new Pair<String, String>(pos, keyword));
    }
}
