/*
 * Contract the search presenter uses for its model: add, clear and read the keyword history, and
 * fetch hot-search data asynchronously through a DataCallback.
 */
package cn.branonex.baojia.ui.praise2.search.model;

import cn.branonex.baojia.model.HotSearchResponse;
import cn.branonex.baojia.model.TitledDateEntry;
import cn.branonex.baojia.ui.mvp.DataCallback;

import java.util.List;

public interface SearchHistoryPresenter {
    void addHistory(String car);
    void clearHistory();
    void fetchHotData(DataCallback<HotSearchResponse> callback);
    List<TitledDateEntry> getHistory();

}
