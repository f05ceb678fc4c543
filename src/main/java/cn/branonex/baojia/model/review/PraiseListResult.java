/*
 * Response model for a page of CarPraiseThirdParty reviews, with title, count, page and overall
 * score as strings and per-item scores in score_detail.
 */
package cn.branonex.baojia.model.review;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

public class PraiseListResult extends BaseResponse{
    public static class PraiseResultData{
        public String comment_title;
        public List<CarPraiseDetail> score_detail;
        public String page;
        public String comment_count;
        public List<CarPraiseThirdParty> list;
        public String comment_score;

    }

    public int timestamp;
    public int version;

    public PraiseResultData data;
}
