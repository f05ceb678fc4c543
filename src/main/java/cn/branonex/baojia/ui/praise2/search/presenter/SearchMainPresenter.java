/*
 * Connects SearchMainView to the history model. init pushes the stored history into the view and
 * requests hot-search data. When that data arrives, its keys, images, title and placeholder hint
 * are passed to the view. addHistory and clearHistory forward straight to the model that
 * createModel builds.
 */
package cn.branonex.baojia.ui.praise2.search.presenter;

import cn.branonex.baojia.model.HotSearchResponse;
import cn.branonex.baojia.model.TitledDateEntry;
import cn.branonex.baojia.ui.mvp.BasePresenter;
import cn.branonex.baojia.ui.mvp.DataCallback;
import cn.branonex.baojia.ui.praise2.search.model.SearchHistoryModel;
import cn.branonex.baojia.ui.praise2.search.model.SearchHistoryPresenter;
import cn.branonex.baojia.ui.praise2.search.view.SearchMainView;

import java.util.List;

public class SearchMainPresenter extends BasePresenter<SearchMainView, SearchHistoryPresenter> {
    public SearchMainPresenter(SearchMainView view) {
        super(view);
    }

    /**
     * A null or empty history skips the view call, so the view keeps whatever it already shows.
     */
    private void showHistory(List<TitledDateEntry> history) {
        if (history != null && history.size() != 0) {
            getView().showHistory(history);
        }
    }

    @Override
    protected void init() {
        showHistory(getModel().getHistory());
        getModel().fetchHotData(new DataCallback<HotSearchResponse>() {
            @Override
            public void onSuccess(HotSearchResponse response) {
                // A null host activity means the fragment is detached. A null response comes from
                // an unsuccessful request.
                if (getView().getHostActivity() == null || response == null) {
                    return;
                }
                if (response.data != null) {
                    getView().showHotSearchTitle();
                }
                // These calls run even when data is null, because the view's own methods return
                // early on null. The title, by contrast, is shown only when data exists.
                getView().showHotKeys(response.data);
                getView().showHotImages(response.data);
                if (response.data != null) {
                    // The placeholder becomes the input hint, which the view uses as the search
                    // term when the box is left empty.
                    getView().setHint(response.data.place_holder);
                }
            }

            // Failures are ignored, so the hot section stays as it was.
            @Override
            public void onError(int err, String msg) {

            }
        });
    }

    public void addHistory(String carType) {
        getModel().addHistory(carType);
    }

    public void clearHistory() {
        getModel().clearHistory();
    }

    @Override
    protected SearchHistoryPresenter createModel() {
        return new SearchHistoryModel(this) {};
    }
}
