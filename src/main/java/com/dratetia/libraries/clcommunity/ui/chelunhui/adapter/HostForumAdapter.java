/*
 * Lays out forum groups as one flat ListView list. Each section contributes a header row followed
 * by one row per forum, so section i's header sits at i plus the forum count of all earlier
 * sections. Row type, item lookup, section lookup and the side bar's letter jump all re-walk the
 * sections list with that same running count. They agree with each other only while the list is
 * not changed between calls. Header rows report view type 1, which is the pinned type, and forum
 * rows get an image, counts and a click callback.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForum;
import com.dratetia.libraries.clcommunity.util.SafeParser;
import com.dratetia.libraries.clcommunity.util.TextFormatter;
import com.dratetia.libraries.clcommunity.widget.StickyListSideBar;
import com.dratetia.support.clchelunhelper.common.PlaceholderDrawables;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class HostForumAdapter extends BaseAdapter implements SectionIndexer, StickyListSideBar.PositionIndexer, PinnedSectionListView.PinnedSectionListAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private final int itemLayoutRes;
    /**
     * Each pair is a section title and its forums. The adapter itself only reads or clears this
     * list; entries arrive through the list returned by getGroups.
     */
    private final List<Pair<String, List<HostForum>>> sections = new ArrayList<>();
    private OnForumClickListener listener;
    /**
     * Used only to shift letter-jump positions by the ListView's header view count.
     */
    private ListView listView;

    public HostForumAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        itemLayoutRes = R.layout.clcom_row_checlunbar_hostforum_item;
    }

    public void setOnForumClickListener(OnForumClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the backing list itself, so pairs added or removed through it change what the
     * adapter reports. No change notification is sent from here.
     */
    public List<Pair<String, List<HostForum>>> getGroups() {
        return sections;
    }

    @Override
    public int getCount() {
        // Rows are all forums plus one header per section: sections of 2 and 3 forums give 5 + 2 =
        // 7.
        int forumCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            forumCount += sections.get(i).second.size();
        }
        return forumCount + sections.size();
    }

    @Override
    public HostForum getItem(int position) {
        // Headers return null. For a forum row, section i spans from its header at i + itemCount
        // to i + itemCount + size, and the forum index is the offset past the header. With
        // sections of 2 and 3 forums, position 4 falls in section 1 (positions 3 to 6) and maps to
        // 4 - 2 - 1 = 1, the second forum.
        if (getItemViewType(position) == 0) {
            int itemCount = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= i + itemCount && position <= i
                        + itemCount + sections.get(i).second.size()) {
                    return sections.get(i).second.get(position - itemCount - i
                            - 1);
                }
                itemCount += sections.get(i).second.size();
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a forum when sections change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a header when it equals the section index plus the forums before it: with
        // sections of 2 and 3 forums, positions 0 and 3 are headers. Any other position, including
        // one past the end, is type 0.
        int itemCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (position == i + itemCount) {
                return 1;
            }
            itemCount += sections.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes are clamped to the first or last section before the header position
        // is computed. With no sections the index ends as -1, the loop finds nothing and 0 is
        // returned.
        if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        if (sectionIndex >= sections.size()) {
            sectionIndex = sections.size() - 1;
        }
        int itemCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sectionIndex == i) {
                return itemCount + i;
            }
            itemCount += sections.get(i).second.size();
        }
        return 0;
    }

    /**
     * Returns the section whose header or forums cover the position, or -1 past the last row.
     */
    @Override
    public int getSectionForPosition(int position) {
        int itemCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (position >= i + itemCount && position <= i
                    + itemCount + sections.get(i).second.size()) {
                return i;
            }
            itemCount += sections.get(i).second.size();
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Titles come out in section order, so their indexes match the section indexes used above.
        String[] titles = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            titles[i] = sections.get(i).first;
        }
        return titles;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            return getSectionHeaderView(position, convertView, parent);
        } else {
            BarViewHolder holder;
            if (convertView == null) {
                // Forum rows are inflated without a parent and keep their holder in the tag. The
                // two view types keep a recycled header from arriving here.
                convertView = View.inflate(context, itemLayoutRes, null);
                holder = new BarViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BarViewHolder) convertView.getTag();
            }
            HostForum bar = getItem(position);
            bindBarItem(position, convertView, parent, bar, holder);
        }
        return convertView;
    }

    /**
     * Loads the picture with a placeholder, then picks the layout from forum_count parsed as an
     * int. A value of 1 shows one forum with member and topic counts, the title icon when auth is
     * 1, the arrow, and the new flag when is_new is "1". Any other value shows the name with the
     * count in brackets and hides counts, arrow and flags.
     */
    public void bindBarItem(int position, View convertView, ViewGroup parent, final HostForum bar, BarViewHolder holder) {
        ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
        builder.url(bar.getPic());
        builder.placeholder(PlaceholderDrawables.placeholder);
        builder.into(holder.barImage);
        ImageLoader.load(context, builder.build());
        int forumType = SafeParser.parseInt(bar.getForum_count());
        if (forumType == 1) {
            holder.memberCount.setVisibility(View.VISIBLE);
            holder.topicCount.setVisibility(View.VISIBLE);
            holder.memberCount.setText("成员 " + TextFormatter.formatCount(bar.getMembers()));
            holder.topicCount.setText("今日话题 " + TextFormatter.formatCount(bar.getAllposts()));
            holder.barTitle.setText(SafeParser.nullToEmpty(bar.getName()));
            if (bar.getAuth() == 1) {
                // Both branches set the drawable and its padding so a recycled row does not keep
                // the previous forum's icon.
                holder.barTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcom_forum_renzhen_icon, 0);
                holder.barTitle.setCompoundDrawablePadding(DensityUtils.dp2px(3.0F));
            } else {
                holder.barTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0
                        , 0);
                holder.barTitle.setCompoundDrawablePadding(0);
            }
            holder.go.setVisibility(View.VISIBLE);
            if ("1".equals(bar.is_new())) {
                holder.newFlag.setVisibility(View.VISIBLE);
            } else {
                holder.newFlag.setVisibility(View.GONE);
            }
        } else {
            holder.memberCount.setVisibility(View.GONE);
            holder.topicCount.setVisibility(View.GONE);
            holder.go.setVisibility(View.GONE);
            // For example, name A with forum_count 12 gives the title A(12).
            String title = bar.getName() + "(" + bar.getForum_count() + ")";
            holder.barTitle.setText(title);
            holder.officialFlag.setVisibility(View.GONE);
            holder.newFlag.setVisibility(View.GONE);
        }
        // A new click listener is attached on each bind so it captures this row's current forum.
        // The listener field is read at click time, so one set after binding still gets the click.
        holder.row.setOnClickListener(view -> {
            if (listener != null) {
                listener.onForumClick(bar);
            }
        });
    }

    public View getSectionHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if (convertView == null) {
            headerHolder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.clcom_view_city_header, parent,
                    false);
            headerHolder.title = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        // Header positions always map to a valid section, because type 1 is returned only at a
        // section start.
        int index = getSectionForPosition(position);
        CharSequence title = sections.get(index).first;
        headerHolder.title.setText(title);
        return convertView;
    }

    @Override
    public int getPositionForSection2(char c) {
        int itemCount = 0;
        for (int i = 0; i < sections.size(); i++) {
            String first = sections.get(i).first;
            if (("" + c).equalsIgnoreCase("" + first.charAt(0))) {
                return itemCount + listView.getHeaderViewsCount() + i;
            }
            itemCount += sections.get(i).second.size();
        }
        return -1;
    }

    /**
     * Sends no change notification.
     */
    public void clearSections() {
        sections.clear();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Header rows are the only pinned type.
        return viewType == 1;
    }

    public interface OnForumClickListener {
        void onForumClick(HostForum bar);
    }

    /**
     * Looks up a forum row's child views once per inflated row so rebinding reuses them.
     */
    public static class BarViewHolder {

        public ImageView barImage;

        public TextView barTitle;

        public View officialFlag;

        public View newFlag;

        public TextView memberCount;

        public TextView topicCount;

        public View go;

        public View row;

        public BarViewHolder(View view) {
            this.barImage = (ImageView) view.findViewById(R.id.bar_image);
            this.barTitle = (TextView) view.findViewById(R.id.bar_title);
            this.officialFlag = view.findViewById(R.id.row_bar_is_official);
            this.newFlag = view.findViewById(R.id.row_bar_new_flag);
            this.memberCount = (TextView) view.findViewById(R.id.bar_member_count);
            this.topicCount = (TextView) view.findViewById(R.id.bar_topic_count);
            this.go = view.findViewById(R.id.go);
            this.row = view.findViewById(R.id.row);
        }

    }

    /**
     * Holds the header's title view, found once per inflated header.
     */
    private class HeaderHolder {

        TextView title;

    }

}
