/*
 * One page of dealer results: count, page index and size, total, and the DealerCarInfo entries.
 */
package cn.branonex.baojia.model;

import java.util.ArrayList;
import java.util.List;

public class PageResult {

    /**
     * Count and Total are separate ints, and nothing here ties either one to the list size.
     */
    private int Count;
    /**
     * Starts as an empty ArrayList, so getList returns a non-null list until setList replaces it,
     * possibly with null.
     */
    private List<DealerCarInfo> List = new ArrayList<DealerCarInfo>();
    private int PageIndex;
    private int PageSize;
    private int Total;

    public int getCount() {
        return Count;
    }

    public List<DealerCarInfo> getList() {
        return List;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public int getTotal() {
        return Total;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setList(List<DealerCarInfo> list) {
        List = list;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setTotal(int total) {
        Total = total;
    }

}
