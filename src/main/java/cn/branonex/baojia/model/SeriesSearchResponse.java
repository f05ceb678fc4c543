/*
 * Paged series search response: data is a SeriesPage holding the page index, a row count, a total
 * spec count and a list of FindCarResultSeriesModel results, all reached through getters and
 * setters.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SeriesSearchResponse extends BaseResponse {

    private SeriesPage data;

    public SeriesPage getData() {
        return data;
    }

    public void setData(SeriesPage data) {
        this.data = data;
    }

    public static class SeriesPage{

        private int pageindex;
        /**
         * rowcount and totalspeccount are separate ints, and nothing here ties either one to the
         * size of seriesitems.
         */
        private int rowcount;
        private int totalspeccount;
        /**
         * Null until set, so check it before iterating.
         */
        private List<FindCarResultSeriesModel> seriesitems;

        public int getPageindex() {
            return pageindex;
        }

        public int getRowcount() {
            return rowcount;
        }

        public List<FindCarResultSeriesModel> getSeriesitems() {
            return seriesitems;
        }

        public int getTotalspeccount() {
            return totalspeccount;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        public void setRowcount(int rowcount) {
            this.rowcount = rowcount;
        }

        public void setSeriesitems(List<FindCarResultSeriesModel> seriesitems) {
            this.seriesitems = seriesitems;
        }

        public void setTotalspeccount(int totalspeccount) {
            this.totalspeccount = totalspeccount;
        }
    }
}
