/*
 * Callbacks that SearchMainPresenter uses to draw the search landing screen: history, hot tags,
 * hot images, title and input hint, plus the host activity, which is null once the fragment is
 * detached.
 */
package cn.branonex.baojia.ui.praise2.search.view;

import android.app.Activity;

import cn.branonex.baojia.model.HotSearchResponse;
import cn.branonex.baojia.model.TitledDateEntry;

import java.util.List;

public interface SearchMainView {

    void showHistory(List<TitledDateEntry> history);

    void showHotImages(HotSearchResponse.HotSearchData hotSearchData);

    void showHotKeys(HotSearchResponse.HotSearchData hotSearch);

    void setHint(String hint);

    void showHotSearchTitle();

    Activity getHostActivity();
}
