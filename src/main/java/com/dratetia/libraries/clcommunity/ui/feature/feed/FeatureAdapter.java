/*
 * Routes feed items to one of three row binders: a plain feature card, a feature card with its
 * first reply, or a text row. getItemClass picks the key for each item, so a FeatureItem is keyed
 * by whether it has replies rather than by its own class. The base adapter then uses that key to
 * find the binder registered in the constructor.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clcommunity.ui.feature.feed.ads.BigFeatureBinder;
import com.dratetia.libraries.clcommunity.ui.feature.feed.ads.BigFeatureReplyBinder;
import com.dratetia.libraries.clcommunity.ui.feature.feed.ads.TextItemBinder;
import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;

import java.util.List;

public class FeatureAdapter extends HeaderFooterAdapter<Object> {

    public FeatureAdapter() {
        register(FeatureItem.class, new BigFeatureBinder());
        register(RepliedFeature.class, new BigFeatureReplyBinder());
        register(TextItem.class, new TextItemBinder());
    }

    // Features that carry replies are shown with the reply layout
    @NonNull
    @Override
    public Class getItemClass(@NonNull Object item) {
        // Example: a FeatureItem with two replies returns RepliedFeature.class, and one with null
        // or empty replies returns FeatureItem.class. Anything else, such as a TextItem, falls
        // through to the base lookup.
        if (item instanceof FeatureItem) {
            List<FeatureItem.FeatureReply> replies = ((FeatureItem) item).replys;
            if (replies != null && !replies.isEmpty()) {
                return RepliedFeature.class;
            } else {
                return FeatureItem.class;
            }
        }

        return super.getItemClass(item);
    }

    @Override
    public void appendItems(List list) {
        // Adds the whole batch to the end of the inherited items list; this override sends no
        // change notification itself.
        items.addAll(list);
    }

    /**
     * Marker type used only as the key that getItemClass returns; nothing here creates an instance
     * of it.
     */
    public class RepliedFeature {
    }

    public static class TextItem {

        public TextItem(String text) {
            this.text = text;
        }

        public String text;
    }

}
