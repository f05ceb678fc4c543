/*
 * Carries search parameters: keyword, paging, sort type, car ids and city id. Each with* setter
 * changes this same instance and returns it, so calls can be chained, as in new
 * SearchParams().withPage(1).withPageSize(20).
 */
package cn.branonex.baojia.filter;

public class SearchParams {
    public String keyword;
    public int page;
    public int pageSize;
    public int[] carIds;
    public int sortType;
    public String cityId;

    public SearchParams withPage(int page) {
        this.page = page;
        return this;
    }

    public SearchParams withPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParams withSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    /**
     * Keeps the caller's array reference, not a copy, so later edits to that array show up here.
     */
    public SearchParams withCarIds(int[] carIds) {
        this.carIds = carIds;
        return this;
    }

    public SearchParams withKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParams withCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }
}
