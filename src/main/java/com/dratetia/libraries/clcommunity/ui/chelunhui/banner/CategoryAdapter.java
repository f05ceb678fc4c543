/*
 * Binds each forum category to a row showing its icon, name, description and forum count, and
 * opens that category's forum list when the row is tapped. The handleType and forumTopicId given
 * to the constructor are passed on to every screen it launches. With type 2 both are passed, with
 * type 3 only the type, and with any other value neither. Host categories are sent by name with a
 * host flag, while the others are sent by id and name.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.banner;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumCategory;
import com.dratetia.libraries.clcommunity.navigation.EventTracker;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumListByCategoryActivity;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class CategoryAdapter extends ItemViewBinder<ForumCategory, CategoryAdapter.CategoryViewHolder> {

    /**
     * Decides which extras openCategory adds: 2 adds the type and forumTopicId, 3 adds the type
     * alone, and any other value adds nothing.
     */
    private int handleType;
    private String forumTopicId;

    public CategoryAdapter(int handleType, String forumTopicId) {
        this.handleType = handleType;
        this.forumTopicId = forumTopicId;
    }

    @NonNull
    @Override
    protected CategoryViewHolder onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.clcom_row_chelunbar_barcategory_item, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder2(@NonNull CategoryViewHolder holder, @NonNull ForumCategory category) {
        Context context = holder.itemView.getContext();
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.into(holder.image);
        builder.url(category.getPic());
        ImageLoader.load(context, builder.build());
        holder.name.setText(category.getName());
        holder.summary.setText(category.getCate_desc());
        // %s prints the count as text, so 12 shows as "(12)" and a null count shows as "(null)".
        holder.forumCount.setText(String.format("(%s)", category.getForum_count()));
        // The lambda captures this bind's category, and rebinding replaces the listener, so a
        // recycled row opens the right category.
        holder.itemView.setOnClickListener(v -> openCategory(v.getContext(), category));
    }

    /**
     * Finds each child view once when the row is created, so binding only sets content.
     */
    static class CategoryViewHolder extends AnnotatedViewHolder {

        public RelativeLayout row;
        public ImageView image;
        public TextView name;
        public TextView summary;
        public TextView forumCount;

        CategoryViewHolder(View itemView) {
            super(itemView);
            row = (RelativeLayout) itemView.findViewById(R.id.row);
            image = (ImageView) itemView.findViewById(R.id.row_chelunbar_barclass_image);
            name = (TextView) itemView.findViewById(R.id.row_chelunbar_barclass_name);
            summary = (TextView) itemView.findViewById(R.id.row_chelunbar_barclass_summary);
            forumCount = (TextView) itemView.findViewById(R.id.row_chelunbar_barclass_forum_count);
        }

    }

    /**
     * A null category returns before logging or launching anything.
     */
    private void openCategory(Context context, ForumCategory category) {
        if (category == null) {
            return;
        }
        EventTracker.Companion.logEvent(context, "355_chelunhui", "车轮会分类入口");
        Intent intent = new Intent(context, ForumListByCategoryActivity.class);
        // A host category (flag 1) is launched without a category id, so the target screen gets
        // only the name and extra_ishost. Any other flag value sends extra_category_id instead.
        if (category.getHost_forum() == 1) {
            intent.putExtra("extra_ishost", true);
            intent.putExtra("extra_category", category.getName());
            if (handleType == 2) {
                intent.putExtra("handle_type", 2);
                intent.putExtra("forum_topic_id", forumTopicId);
            } else if (handleType == 3) {
                intent.putExtra("handle_type", 3);
            }
            context.startActivity(intent);
        } else {
            intent.putExtra("extra_category_id", category.getId());
            intent.putExtra("extra_category", category.getName());
            if (handleType == 2) {
                intent.putExtra("handle_type", 2);
                intent.putExtra("forum_topic_id", forumTopicId);
            } else if (handleType == 3) {
                intent.putExtra("handle_type", 3);
            }
            context.startActivity(intent);
        }
    }
}
