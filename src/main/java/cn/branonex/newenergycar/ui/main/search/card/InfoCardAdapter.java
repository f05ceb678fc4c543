/*
 * Binds search results as topic rows: each holder is inflated from the search topic layout, and
 * binding passes the item and the current highlight keyword to the inherited topic binder.
 */
package cn.branonex.newenergycar.ui.main.search.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.branonex.newenergycar.R;

import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;

public class InfoCardAdapter extends TopicDelegate<TopicDelegate.TopicHolder> {

    @NonNull
    @Override
    protected TopicHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is not attached here; the RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.item_search_topic, parent, false);
        return new TopicDelegate.TopicHolder(view);
    }

    @Override
    protected void onBindViewHolder2(@NonNull TopicHolder holder, @NonNull InfoFeedItem item) {
        bindTopicInfo(item, holder, getHighlightKeyword());
    }

}
