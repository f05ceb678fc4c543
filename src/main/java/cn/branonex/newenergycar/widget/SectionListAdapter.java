/*
 * An abstract list adapter that marks section starts and ends through SectionIndexer and pages
 * data in as the last row is bound. It also forwards scroll positions to
 * AmazingListView.updatePinnedHeader. Subclasses supply content views, section binding and
 * loadMore.
 */
package cn.branonex.newenergycar.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class SectionListAdapter extends BaseAdapter implements SectionIndexer,
    AbsListView.OnScrollListener {

  public static final String TAG = SectionListAdapter.class.getSimpleName();
  int currentPage = 1;
  boolean loadingMore = false;

  public interface SectionListener {

  }

  /**
   * Returns 0 for a negative position or an empty list, and 2 for the row just before the next
   * section starts. For example, with section 1 starting at 5, position 4 gives 2. It returns 1
   * otherwise, including in the last section, where the next section position is -1.
   */
  public int getSectionItemType(int position) {
    if (position < 0 || getCount() == 0) {
      return 0;
    }

    int section = getSectionForPosition(position);
    int nextSectionPosition = getPositionForSection(section + 1);

    if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
      return 2;
    }

    return 1;
  }

  protected abstract void bindSectionView(View view, int position, boolean isSection);

  public abstract void bindView(View v, int position, int section);

  public abstract View getContentView(int position, View v, ViewGroup parent);

  /**
   * Binding the last row while loadingMore is true requests page currentPage + 1. isSection is
   * true only for the first row of its section.
   */
  public final View getView(int position, View v, ViewGroup parent) {
    View contentView = getContentView(position, v, parent);

    if (position == getCount() - 1 && loadingMore) {
      loadMore(currentPage + 1);
    }

    bindSectionView(contentView, position,
        getPositionForSection(getSectionForPosition(position)) == position);

    return contentView;
  }

  void addListener(SectionListener listener) {

  }

  protected abstract void loadMore(int page);

  @Override
  public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (listView instanceof AmazingListView) {
      ((AmazingListView) listView).updatePinnedHeader(firstVisibleItem);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }
}
