/*
 * Renders InfoFeedItem rows with the clinfo list-item layout. It reuses TopicItemAdapter's base
 * view holder and its bindDetail to fill each row.
 */
package cn.branonex.newenergycar.ui.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.branonex.newenergycar.R;

import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;

public class InfoItemAdapter extends TopicItemAdapter<TopicItemAdapter.TopicBaseViewHolder> {

    public InfoItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected TopicBaseViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params, and the view is
        // returned unattached.
        View v = inflater.inflate(R.layout.dratetia_module_clinfo_listitem_info, parent, false);
        return new TopicBaseViewHolder(v);
    }

    @Override
    protected void onBindViewHolder2(@NonNull TopicBaseViewHolder holder, @NonNull InfoFeedItem item) {
        bindDetail(item, holder);
    }
}
