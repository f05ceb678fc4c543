/*
 * Lists picture entries of type TopicBody.ImageUrl in a header/footer-aware adapter, with one item
 * adapter registered per item class so images, ViewItem rows and WidgetItem rows can share the
 * list. Removal finds the entry, drops it from the inherited items list and reports which adapter
 * position went away.
 */
package com.branonex.libries.topic.adapter;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clui.adapter.HeaderFooterAdapter;
import com.dratetia.libraries.clui.loadmore.adapter.ViewAdapter;
import com.dratetia.libraries.clui.loadmore.adapter.WidgetAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.libraries.clui.loadmore.model.WidgetItem;
import com.branonex.libries.topic.model.TopicBody;
import com.branonex.libries.topic.widget.send.SendImageAdapter;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PictureAdapter extends HeaderFooterAdapter<TopicBody.ImageUrl> {

    public PictureAdapter() {
        register(TopicBody.ImageUrl.class, new SendImageAdapter());
        register(ViewItem.class, new ViewAdapter(0));
        register(WidgetItem.class, new WidgetAdapter(0));
    }

    /**
     * Lookup uses equals, so only the first matching entry is removed. An entry that is not in the
     * list is ignored and nothing is notified.
     */
    public void removeItem(TopicBody.ImageUrl data) {
        if (items.contains(data)) {
            int index = items.indexOf(data);
            items.remove(index);
            // Shift the adapter position past the header when one is shown
            notifyItemRemoved(hasHeader() ? index + 1 : index);
        }
    }

    public List<TopicBody.ImageUrl> getItems() {
        return items;
    }
}
