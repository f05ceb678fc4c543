/*
 * Routes reply-list items to their binders: features to LiveFeatureBinder, text rows to
 * ReplyTextBinder, and a list of forums to ChelunhuiFeatureBinder.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.model.detail.ForumsItem;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.ui.feature.feed.ads.ChelunhuiFeatureBinder;
import com.dratetia.libraries.clcommunity.ui.feature.feed.ads.LiveFeatureBinder;
import com.dratetia.libraries.clcommunity.ui.feature.feed.ads.ReplyTextBinder;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;

import java.util.List;

public class ReplyListAdapter extends HeaderFooterAdapter<Object> {

    public ReplyListAdapter() {
        register(FeatureItem.class, new LiveFeatureBinder());
        register(FeatureAdapter.TextItem.class, new ReplyTextBinder());
        register(ForumsItem.class, new ChelunhuiFeatureBinder());
    }

    // A list item is typed by its first element
    @Override
    @NonNull
    public Class getItemClass(@NonNull Object item) {
        // A List holding ForumsItem objects resolves to ForumsItem.class, which is the key
        // ChelunhuiFeatureBinder is registered under, and that binder takes the whole list. The
        // list must be non-empty, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        if (item instanceof List) {
            return super.getItemClass(((List) item).get(0));
        }

        return super.getItemClass(item);
    }


    @Override
    public void appendItems(List list) {
        // Adds the batch to the end of the inherited items list and sends no change notification
        // here.
        items.addAll(list);
    }
}
