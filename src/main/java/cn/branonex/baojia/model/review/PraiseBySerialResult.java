/*
 * Response model for a page of owner reviews: data carries the count and page as strings, plus the
 * CarPraiseOwner list.
 */
package cn.branonex.baojia.model.review;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

public class PraiseBySerialResult extends BaseResponse{
    public static class PraiseListData{
        public String cl_praise_count;
        public String page;
        public List<CarPraiseOwner> cl_praise;
    }
    public PraiseListData data;
    public int timestamp;
}
