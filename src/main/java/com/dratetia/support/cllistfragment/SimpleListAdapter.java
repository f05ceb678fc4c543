/*
 * Adapter over an ItemList with an optional load-more footer and no header, so each data row's
 * adapter position equals its index. getItemCount, getItem and getItemViewType agree that the last
 * position is a new ViewItem while load more is enabled. The mutators update items and send the
 * matching notifications, except replaceItem, which changes the data without a refresh.
 */
package com.dratetia.support.cllistfragment;

import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.libraries.clui.adapter.MultiTypeAdapter;
import com.dratetia.libraries.clui.loadmore.model.ViewItem;
import com.dratetia.support.clutils.util.ClutilsCheck;

public class SimpleListAdapter extends MultiTypeAdapter {

    /**
     * Toggling this sends no notification. Subclasses can read and set it directly.
     */
    protected boolean loadMoreEnabled = true;
    private ItemList items = new ItemList();

    /**
     * 设置是否需要加载更多。
     *
     * @param loadMoreEnabled 是否加载更多
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * 设置要展示的内容，旧的内容将会全部被替换
     *
     * @param dataList 数据
     */
    public void replaceItems(ItemList dataList) {
        // Unlike FragmentListAdapter, an empty list is also ignored, so this method cannot clear
        // the list.
        if (ClutilsCheck.isNull(dataList) || dataList.isEmpty()) {
            // 数据不能为空
            return;
        }
        items.clear();
        items.addAll(dataList);
        notifyDataSetChanged();
    }

    public void updateItem(Object obj) {
        // The lookup uses equals, and the first equal item is replaced by obj.
        if (ClutilsCheck.isNotNull(obj) && items.contains(obj)) {
            int index = items.indexOf(obj);
            items.set(index, obj);
            notifyItemChanged(index);
        }
    }

    public void removeItem(Object obj) {
        if (items.contains(obj)) {
            int index = items.indexOf(obj);
            items.remove(index);
            notifyItemRemoved(index);
            // 刷新被移除item后面的View的位置
            notifyItemRangeChanged(index, items.size() - index);
        }
    }

    @Override
    public Object getItem(int position) {
        // Example: 3 items with load more give a count of 4. Positions 0 to 2 return items and
        // position 3 returns a new ViewItem. With load more off the count is 3 and every position
        // maps to items.
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return new ViewItem();
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (loadMoreEnabled) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return indexOf(ViewItem.class);
        }
        return super.getItemViewType(position);
    }

    /**
     * 替换元素，不刷新视图
     *
     * @param oldItem 被替换的元素
     * @param newItem 新的元素
     */
    public void replaceItem(Object oldItem, Object newItem) {
        if (!ClutilsCheck.isNull(oldItem)
                && !ClutilsCheck.isNull(newItem)) {
            if (items.contains(oldItem)) {
                int index = items.indexOf(oldItem);
                // The item keeps its position, but bound views show the old data until the caller
                // sends a notification.
                items.set(index, newItem);
            }
        }
    }

    /**
     * 获得当前所有数据
     */
    public ItemList getItems() {
        return items;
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
            notifyItemRangeChanged(position, items.size());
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

    public void appendItems(ItemList tempList) {
        if (ClutilsCheck.isNotEmpty(tempList)) {
            // oldSize counts only the data items, not the load-more row. For example, 3 items with
            // load more give 3.
            int oldSize = items.size();
            items.addAll(tempList);
            // The new rows start at oldSize, which is where the footer row was, so the footer
            // moves to after them.
            notifyItemRangeInserted(oldSize, tempList.size());
        }
    }

}
