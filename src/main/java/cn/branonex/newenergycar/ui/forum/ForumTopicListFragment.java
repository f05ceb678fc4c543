/*
 * Lists the topics of one feature page by page and passes the feature's title and info to the host
 * activity. initData calls setupData, which builds the item list with a placeholder, takes the
 * activity as FeatureCallback and loads the first page. onRefresh resets cursor before loading,
 * and onLoadMore loads from the current cursor. Each response updates the list, advances cursor
 * and reports the feature banner. The host activity must implement FeatureCallback, or the cast in
 * setupData fails.
 */
package cn.branonex.newenergycar.ui.forum;

import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.dratetia.TopicPageData;
import cn.branonex.newenergycar.ui.forum.topic.ForumMainAdapter;

import com.dratetia.libraries.clcommunity.model.EmptyForumModel;
import com.dratetia.libraries.clcommunity.model.ForumBanner;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.cllistfragment.BaseListFragment;

import retrofit2.Response;

public class ForumTopicListFragment extends BaseListFragment<ForumMainAdapter> {
    
    /**
     * Created in initList and returned by createAdapter, so initList must run before the adapter
     * is requested.
     */
    private ForumMainAdapter presenter;
    
    private DratetiaApi topicService;
    private ItemList items;
    private FeatureCallback callback;
    /**
     * Starts as FIRST_PAGE_POS, set in onRefresh, and is replaced by each response's pos.
     */
    private String cursor;
    private String featureId;
    private String featureName;
    
    private void addPlaceholder() {
        items.add(new EmptyForumModel());
        prependItems(items);
    }

    private void setupData() {
        setLoadMoreEnabled(true);
        
        items = new ItemList();
        new ItemList();
        new ItemList();
        
        // Throws ClassCastException if the host activity does not implement FeatureCallback.
        callback = (FeatureCallback) getActivity();
        topicService = ApiFactory.create(DratetiaApi.class);
        addPlaceholder();
        loadTopics();
    }
    
    private void loadTopics() {
        // Asks for 20 topics of the feature after cursor. The same 20 is the page size passed to
        // updateList.
        topicService.getFeatureTopicsByDay(featureId, cursor, 20).enqueue(new retrofit2.Callback<DataResponse<TopicPageData>>() {
            @Override
            public void onResponse(retrofit2.Call<DataResponse<TopicPageData>> call, Response<DataResponse<TopicPageData>> response) {
                DataResponse<TopicPageData> dataResponse = response.body();
                // The refresh indicator and alert are cleared before the detach check, so they end
                // even when the fragment has lost its activity.
                completeRefresh();
                hideAlert();
                if (getActivity() == null) {
                    return;
                }
                // Stops when the body is missing, the code is not 1 or the data is missing.
                if (dataResponse == null || dataResponse.getCode() != 1 || dataResponse.getData() == null) {
                    return;
                }
                TopicPageData data = dataResponse.getData();
                if (data.topic != null) {
                    ItemList list = new ItemList();
                    list.addAll(data.topic);
                    // The flag tells updateList whether this response is for the first page.
                    updateList(list, TextUtils.equals(cursor, BaseListFragment.FIRST_PAGE_POS), 20);
                    // cursor only advances when a page has topics and a pos. Otherwise the next
                    // load repeats the same request.
                    if (dataResponse.getData().pos != null) {
                        cursor = dataResponse.getData().pos;
                    }
                }
                ForumBanner featrueInfo = data.featrue_info;
                // The title is passed on only when it is non-empty and a callback exists.
                if (featrueInfo != null && !TextUtils.isEmpty(featrueInfo.title) && callback != null) {
                    if (TextUtils.isEmpty(featrueInfo.title)) {
                        return;
                    }
                    callback.setTitle(featrueInfo.title);
                }
                // The banner is forwarded only when if_can_post is non-null, because the host
                // reads that field at once.
                if (featrueInfo != null && featrueInfo.if_can_post != null && callback != null) {
                    callback.onFeatureInfo(featrueInfo);
                }
            }
            
            @Override
            public void onFailure(retrofit2.Call<DataResponse<TopicPageData>> call, Throwable t) {
                // On network failure, the result view is shown with no data, flagged as first page
                // when cursor is the first-page marker.
                showResult(TextUtils.equals(cursor, BaseListFragment.FIRST_PAGE_POS), null, null);
            }
        });
    }

	public void setFeatureName(String name) {
        this.featureName = name;
	}

	/**
	 * Must be set before initData runs, since the first request uses featureId.
	 */
	public void setFeatureId(String id) {
        featureId = id;
	}

    @Override
    public void onLoadMore() {
        loadTopics();
    }

    @Override
    public void onRefresh() {
        // With the first-page marker, the next response counts as the first page.
        cursor = BaseListFragment.FIRST_PAGE_POS;
        loadTopics();
    }

    @Override
    protected void initList() {
        super.initList();
        presenter = new ForumMainAdapter();
    }
    
    @Override
    public ForumMainAdapter createAdapter() {
        return presenter;
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        setupData();
    }
    
    /**
     * Implemented by the host activity. setTitle gets the feature's non-empty title, and
     * onFeatureInfo gets a banner whose if_can_post is non-null.
     */
    public interface FeatureCallback {
        void setTitle(String name);

        void onFeatureInfo(ForumBanner forumBanner);
    }
}
