/*
 * Drives a feature detail screen through LiveData chains keyed by three inputs. Setting the detail
 * id loads the feature info and stores it in detail. It also copies the live room id into roomId
 * and requests the first item page. That page becomes the mixed list in mixedItems, and roomId in
 * turn feeds the comment list. Setting a list key loads a further page from the position saved by
 * the previous page, so a first page must arrive before setListKey can continue it. The chains run
 * only while their outputs are observed, so detail, roomId and pos stay unset until mixedItems has
 * an observer.
 */
package com.dratetia.libraries.clcommunity.ui.feature.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.result.Resource;
import com.dratetia.libraries.clcommunity.extra.result.ViewState;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.model.feature.FeatureListResponse;
import com.dratetia.libraries.clcommunity.model.feature.FeatureDetail;
import com.dratetia.libraries.clcommunity.model.studio.CommentAuthor;
import com.dratetia.libraries.clcommunity.model.detail.ForumsItem;
import com.dratetia.libraries.clcommunity.ui.feature.feed.FeatureAdapter.TextItem;
import com.dratetia.libraries.clcommunity.ui.feature.data.FeatureRepository;

import java.util.ArrayList;
import java.util.List;

public class FeatureDetailViewModel extends ViewModel {

    private FeatureRepository repository = new FeatureRepository();
    private MutableLiveData<String> detailId = new MutableLiveData<>();
    private MutableLiveData<String> listKey = new MutableLiveData<>();
    private MutableLiveData<String> roomId = new MutableLiveData<>();
    private LiveData<Resource<List<FeatureItem>>> featureItems;
    private LiveData<Resource<List<Object>>> mixedItems;
    private MutableLiveData<FeatureDetail> detail = new MutableLiveData<>();
    private LiveData<Resource<List<CommentAuthor>>> forumList;
    /**
     * Paging position from the latest successful page of either chain. It is shared by both chains
     * and is null until a page arrives; the first page is requested with an explicit null instead.
     */
    @Nullable
    private String pos;

    public FeatureDetailViewModel() {
        // Loads the feature info first, then the first page of its items.
        mixedItems = Transformations.map(
                Transformations.switchMap(
                        Transformations.switchMap(
                                detailId, input -> repository.loadFeatureInfo(input)
                        ),
                        resource -> {
                            if (resource.getData() != null) {
                                detail.setValue(resource.getData());
                                if (resource.getData().live != null) {
                                    // Set before bindLiveId so each forum is stamped with this
                                    // room id. Setting it also starts the forumList comment load.
                                    roomId.setValue(resource.getData().live.room_id);
                                }
                                bindLiveId(resource.getData().forums);
                            }
                            // Only a successful result with a non-empty feature id goes on to load
                            // items. Loading, error or incomplete results are passed on as a list
                            // resource holding just the status and message, with no data.
                            if (resource.getStatus() == ViewState.Status.SUCCESS && resource.getData() != null && !TextUtils.isEmpty(resource.getData().feature_id)) {
                                return repository.loadFeatureDetail(null, resource.getData().feature_id);
                            } else {
                                MutableLiveData<Resource<FeatureListResponse>> result = new MutableLiveData<>();
                                Resource<FeatureListResponse> listResource = Resource.factory.create();
                                listResource.setStatus(resource.getStatus());
                                listResource.setMessage(resource.getMessage());
                                result.setValue(listResource);
                                return result;
                            }
                        }
                ),
                new Function<Resource<FeatureListResponse>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<FeatureListResponse> resource) {
                        Resource<List<Object>> result = Resource.factory.create();
                        result.setStatus(resource.getStatus());
                        result.setMessage(resource.getMessage());
                        if (resource.getStatus() == ViewState.Status.SUCCESS && resource.getData() != null) {
                            // Saved so a later setListKey continues from the end of this page.
                            pos = resource.getData().getPos();
                            result.setData(buildItems(resource.getData().getList()));
                        }
                        return result;
                    }
                });
        featureItems = Transformations.map(
                Transformations.switchMap(
                        listKey, new Function<String, LiveData<Resource<FeatureListResponse>>>() {
                            @Override
                            public LiveData<Resource<FeatureListResponse>> apply(String input) {
                                // pos is read when the key changes, so it comes from whichever
                                // page finished last.
                                return repository.loadFeatureDetail(pos, input);
                            }
                        }
                ),
                new Function<Resource<FeatureListResponse>, Resource<List<FeatureItem>>>() {
                    @Override
                    public Resource<List<FeatureItem>> apply(Resource<FeatureListResponse> resource) {
                        Resource<List<FeatureItem>> result = Resource.factory.create();
                        result.setStatus(resource.getStatus());
                        result.setMessage(resource.getMessage());
                        if (resource.getStatus() == ViewState.Status.SUCCESS && resource.getData() != null) {
                            pos = resource.getData().getPos();
                            result.setData(resource.getData().getList());
                            applyFeatureId(resource.getData().getList());
                        }
                        return result;
                    }
                });
        // Reloads comments each time roomId changes; roomId changes only when a loaded feature has
        // live info.
        forumList = Transformations.switchMap(roomId, input -> repository.loadComments(input));
    }

    /**
     * Builds the mixed list. The forums list goes in as a single element, then a fixed text header
     * and the items. For example, 2 forums and 3 items give 5 entries: forums, header, item, item,
     * item. With no items there is no header, and with no detail there are no forums.
     */
    private List<Object> buildItems(@Nullable List<FeatureItem> items) {
        List<Object> data = new ArrayList<>();
        FeatureDetail detail = this.detail.getValue();
        if (detail != null) {
            if (detail.forums != null && !detail.forums.isEmpty()) {
                data.add(detail.forums);
            }
        }
        if (items != null && !items.isEmpty()) {
            data.add(new TextItem("车友看车"));
            data.addAll(items);
            applyFeatureId(items);
        }
        return data;
    }

    @NonNull
    public LiveData<Resource<List<FeatureItem>>> getFeatureItems() {
        return featureItems;
    }

    /**
     * Writes the current roomId into every forum. Null or empty lists are ignored.
     */
    private void bindLiveId(List<ForumsItem> forums) {
        if (forums != null && !forums.isEmpty()) {
            for (ForumsItem forum : forums) {
                forum.setLiveId(roomId.getValue());
            }
        }
    }

    public void setDetailId(@NonNull String featureId) {
        detailId.setValue(featureId);
    }

    @NonNull
    public LiveData<Resource<List<CommentAuthor>>> getForumList() {
        return forumList;
    }

    @NonNull
    public MutableLiveData<FeatureDetail> getDetail() {
        return detail;
    }

    /**
     * Stamps the loaded feature's id on each item. Items are left untouched while no detail is
     * loaded.
     */
    private void applyFeatureId(List<FeatureItem> featureItems) {
        if (featureItems != null && !featureItems.isEmpty()) {
            for (FeatureItem item : featureItems) {
                if (detail.getValue() != null) {
                    item.featureId = detail.getValue().feature_id;
                }
            }
        }
    }

    public void setListKey(@NonNull String key) {
        listKey.setValue(key);
    }

    @NonNull
    public LiveData<Resource<List<Object>>> getMixedItems() {
        return mixedItems;
    }
}
