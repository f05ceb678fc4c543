package stubserver;

import com.google.gson.JsonArray;

/**
 * One page of a list, the way the app asks for it: either an offset ("pos", "start") or a
 * one-based page number ("page", "Page", "pageIndex", "currentPage", "pindex", "p"), and a size
 * ("limit", "pageSize", "page_size", "pagesize", "PageSize", "size"; 10 when absent).
 */
public final class Page {
    public final JsonArray items = new JsonArray();
    public final int offset;
    public final int size;
    public final int total;
    /** the pos to send for the next page; empty when this page reached the end */
    public final String next;

    private Page(JsonArray all, int offset, int size) {
        this.offset = Math.max(0, offset);
        this.size = size;
        this.total = all.size();
        for (int i = this.offset; i < all.size() && i < this.offset + size; i++) items.add(all.get(i));
        int end = this.offset + items.size();
        next = end < total ? String.valueOf(end) : "";
    }

    public static Page of(JsonArray all, Req r) {
        return of(all, r, 10);
    }

    /** the same, for a list whose app asks for no size and takes a page of this size */
    public static Page of(JsonArray all, Req r, int defaultSize) {
        int size = r.intOf(defaultSize, "limit", "pageSize", "page_size", "pagesize", "PageSize", "size", "page_num");
        if (size <= 0) size = defaultSize;
        String page = r.any("page", "Page", "pageIndex", "pageindex", "currentPage", "pindex", "p");
        int offset;
        if (page != null && page.matches("\\d+")) {
            offset = (Math.max(1, Integer.parseInt(page)) - 1) * size;
        } else {
            offset = r.intOf(0, "pos", "start");
        }
        return new Page(all, offset, size);
    }

    /** a page whose number ("page") counts from 0, of a size the app assumes and does not send */
    public static Page fromZero(JsonArray all, Req r, int size) {
        return new Page(all, Math.max(0, r.intOf(0, "page")) * size, size);
    }

    public boolean hasMore() {
        return !next.isEmpty();
    }
}
