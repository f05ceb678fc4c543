/*
 * Response model combining owner reviews, other reviews and per-item CarPraiseCategory rates, with
 * each count and score kept as a string.
 */
package cn.branonex.baojia.model.review;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

public class PraiseIndexResult extends BaseResponse{
    public static class PraiseData{
        public String other_praise_count;
        public String other_praise_score;
        public List<CarPraiseOwner> cl_praise;

        public String cl_praise_count;

        public List<CarPraiseCategory> rate;

        public List<CarPraiseThirdParty> other_praise;
    }

    public PraiseData data;
}
