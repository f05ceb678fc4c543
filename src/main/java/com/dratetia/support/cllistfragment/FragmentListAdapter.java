/*
 * RecyclerView adapter over an ItemList that adds an optional header row at the top and, while
 * load more is enabled, a footer row at the bottom. getItemCount, getItem and getItemViewType
 * agree on this layout: position 0 is the header when one is set, the last position is a new
 * ViewItem when load more is on, and the other positions map to items. The mutators change items
 * and send the matching insert, remove or change notification.
 */
package com.dratetia.support.cllistfragment;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.libraries.clui.loadmore.model.WidgetItem;
import com.dratetia.support.clutils.util.ClutilsCheck;

public class FragmentListAdapter extends MultiTypeAdapter {

    private ItemList items = new ItemList();
    private boolean loadMoreEnabled = true;
    /**
     * When non-null, this takes adapter position 0 and shifts every data row down by one.
     */
    private WidgetItem headerItem;

    /**
     * 设置是否需要加载更多。
     *
     * @param loadMoreEnabled 是否加载更多
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // No notification is sent, so the footer row shows or hides only on the next update of the
        // adapter.
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * 设置要展示的内容，旧的内容将会全部被替换
     *
     * @param dataList 数据
     */
    public void replaceItems(ItemList dataList) {
        if (ClutilsCheck.isNull(dataList)) {
            // 数据不能为空
            return;
        }
        items.clear();
        items.addAll(dataList);
        // notifyDataSetChanged rebinds every row, including the header and footer.
        notifyDataSetChanged();
    }

    /**
     * 获得
     * 当前所有数据
     */
    public ItemList getItems() {
        return items;
    }

    /**
     * 删除某条数据
     */
    public void removeItem(Object object) {
        if (items.contains(object)) {
            // Removes by data index through getItemOrPlaceholder, which does nothing for an index
            // past the end.
            getItemOrPlaceholder(items.indexOf(object));
        }
    }

    @Override
    public Object getItem(int position) {
        if (position == 0 && headerItem != null) {
            return headerItem;
        }
        // A new ViewItem is made on each call. Its type comes from indexOf(ViewItem.class), so
        // ViewItem must be registered first.
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return new ViewItem();
        }
        // Example: a header and 3 items with load more give a count of 5. Position 0 is the
        // header, positions 1 to 3 map to items 0 to 2, and position 4 is the ViewItem.
        int realPosition = headerItem != null ? position - 1 : position;
        return items.get(realPosition);
    }

    @Override
    public int getItemCount() {
        // The footer is counted even when items is empty, so an empty list with load more on still
        // shows one row.
        int count = items.size();
        if (loadMoreEnabled) {
            count++;
        }
        if (headerItem != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            // The footer's view type is the registered index of ViewItem. Other rows use the
            // parent's lookup by item class.
            return indexOf(ViewItem.class);
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public Class getItemClass(@NonNull Object obj) {
        return super.getItemClass(obj);
    }

    public void getItemOrPlaceholder(int position) {
        // Positions at or past items.size() are ignored.
        if (items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
            // 刷新被移除item后面的View的位置
            notifyItemRangeChanged(position, items.size() - position);
        }
    }

    /**
     * 添加新的内容，不会覆盖掉旧的内容
     *
     * @param dataList 数据
     */
    public void appendItems(ItemList dataList) {
        if (ClutilsCheck.isNull(dataList) || dataList.isEmpty()) {
            // 数据不能为空
            return;
        }
        // The start is the current adapter count less the load-more row, so the header row counts.
        int curSize = loadMoreEnabled ? getItemCount() - 1 : getItemCount();
        // curSize is taken before addAll. For example, a header and 4 items with the footer give a
        // count of 6, so curSize is 5 and the new rows are announced from position 5.
        items.addAll(dataList);

        notifyItemRangeInserted(curSize, dataList.size());
    }

    /**
     * 更新单条数据
     *
     * @param dataList 数据
     */
    public void updateItem(Object dataList) {
        if (ClutilsCheck.isNull(dataList)) {
            return;
        }
        // contains and indexOf use equals, so an equal object replaces the stored one at its first
        // index.
        if (items.contains(dataList)) {
            int index = items.indexOf(dataList);
            items.set(index, dataList);
            notifyItemChanged(index);
        }
    }

    /**
     * 插入单条数据
     *
     * @param object   数据
     * @param position 插入的位置
     */
    public void insertItem(Object object, int position) {
        if (ClutilsCheck.isNull(object)) {
            return;
        }
        // A position equal to items.size() appends. Larger positions are ignored without error.
        if (items.size() >= position) {
            items.add(position, object);
            notifyItemInserted(position);
        }
    }

    /**
     * 插入一组数据
     *
     * @param itemList 数据
     * @param position 插入的位置
     */
    public void insertItems(ItemList itemList, int position) {
        if (ClutilsCheck.isNull(itemList) || itemList.isEmpty()) {
            // 数据不能为空
            return;
        }
        if (items.size() >= position) {
            items.addAll(position, itemList);
            notifyItemRangeInserted(position, itemList.size());
        }
    }

    public void removeItemRange(int position, int itemCount) {
        if (position >= items.size()) {
            // postion 已经超过了数据的总数
            return;
        }
        // Example: with 5 items, position 3 and itemCount 4 give end 7, which is clamped to 5, so
        // 2 items are removed.
        int end = position + itemCount;
        if (end > items.size()) {
            end = items.size();
        }
        itemCount = end - position;
        for (int i = position; i < end; i++) {
            // Removing at the same index each time works because every removal shifts the next
            // item into that index.
            items.remove(position);
        }
        // Notifications use the clamped itemCount.
        notifyItemRangeRemoved(position, itemCount);
        notifyItemRangeChanged(position, items.size() - position);
    }

}
