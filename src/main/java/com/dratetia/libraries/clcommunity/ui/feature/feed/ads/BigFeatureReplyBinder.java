/*
 * Binds a feature card that also shows the feature's first reply, using its own layout and a
 * holder that extends the plain card's holder. BigFeatureBinder.bindCommon fills the shared card
 * views first, and then the reply line is set.
 */
package com.dratetia.libraries.clcommunity.ui.feature.feed.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.annotation.ResourceName;

public class BigFeatureReplyBinder extends ItemViewBinder<FeatureItem, BigFeatureReplyBinder.BigFeatureReplyViewHolder> {

    @NonNull
    @Override
    protected BigFeatureReplyViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BigFeatureReplyViewHolder(inflater.inflate(R.layout.clcom_big_feature_item_2, parent, false));
    }

    @Override
    protected void onBindViewHolder2(@NonNull BigFeatureReplyViewHolder holder, @NonNull FeatureItem item) {
        BigFeatureBinder.bindCommon(holder, item);

        // FeatureAdapter sends only features with replies here; if the list is empty, the content
        // view is left as it was. Example: nick "abc" and content "ok" give "abc：ok". A null user
        // or nick gives "：ok", and null content prints "null".
        if (item.replys != null && !item.replys.isEmpty()) {
            FeatureItem.FeatureReply replayItem = item.replys.get(0);
            holder.content.setText(String.format("%s：%s",
                    replayItem.user != null && replayItem.user.nick != null ? replayItem.user.nick : "",
                    replayItem.content));
        }
    }

    static class BigFeatureReplyViewHolder extends BigFeatureBinder.BigFeatureViewHolder {
        @ResourceName("clcom_post_content")
        TextView content;

        public BigFeatureReplyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
