/*
 * Keeps the car-type search history, persisted through CarTypeHistoryPrefs, and fetches hot-search
 * data for SearchMainPresenter. The history list is held in memory: getHistory reloads it from
 * prefs, while addHistory and clearHistory change it and write the change back. Hot data is
 * fetched asynchronously and handed to the caller's DataCallback.
 */
package cn.branonex.baojia.ui.praise2.search.model;

import android.text.TextUtils;

import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.model.HotSearchResponse;
import cn.branonex.baojia.model.TitledDateEntry;
import cn.branonex.baojia.ui.mvp.DataCallback;
import cn.branonex.baojia.ui.mvp.Holder;
import cn.branonex.baojia.ui.praise2.search.presenter.SearchMainPresenter;
import cn.branonex.baojia.utils.prefs.CarTypeHistoryPrefs;

import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryModel extends Holder<SearchMainPresenter> implements SearchHistoryPresenter {

    private BaojiaApi searchApi;
    /**
     * Null until getHistory or addHistory sets it. The newest entry is kept last.
     */
    private List<TitledDateEntry> history;

    public SearchHistoryModel(SearchMainPresenter view) {
        super(view);
        searchApi = ApiFactory.create(BaojiaApi.class);
    }

    /**
     * Blank keys are ignored. At 20 entries the oldest one, at index 0, is dropped before the new
     * one is appended, so the list never grows past 20. A key that is already present is removed
     * first, so searching it again moves it to the end.
     */
    @Override
    public void addHistory(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (history == null) {
            history = new ArrayList<>();
        }
        if (history.size() >= 20) {
            history.remove(0);
        }
        for (int i = 0; i < history.size(); i++) {
            TitledDateEntry entry = history.get(i);
            if (key.equals(entry.title)) {
                history.remove(entry);
            }
        }
        // The second field is left null, and the timestamp comes from currentTimeMillis.
        TitledDateEntry entry = new TitledDateEntry(key, null, currentTimeMillis());
        history.add(entry);
        // The whole list is saved on every add.
        CarTypeHistoryPrefs.saveCarTypeHistory(history);
    }

    @Override
    public void clearHistory() {
        history.clear();
        CarTypeHistoryPrefs.clearCarTypeHistory();
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public List<TitledDateEntry> getHistory() {
        // Replaces the in-memory list with what prefs hold, so any unsaved change is dropped.
        history = CarTypeHistoryPrefs.getCarTypeHistory();
        return history;
    }

    @Override
    public void fetchHotData(DataCallback<HotSearchResponse> callback) {
        Call<HotSearchResponse> call = searchApi.getSearchTagList();
        call.enqueue(new Callback<HotSearchResponse>() {
            @Override
            public void onResponse(Call<HotSearchResponse> call, Response<HotSearchResponse> response) {
                HotSearchResponse hotSearchResponse = response.body();
                // The body is null on an unsuccessful HTTP response and is passed on unchanged;
                // the presenter checks it for null.
                callback.onSuccess(hotSearchResponse);
            }

            @Override
            public void onFailure(Call<HotSearchResponse> call, Throwable t) {
                // A failure reaches the callback as code -1 with no message.
                callback.onError(-1, null);
            }
        });
    }
}
