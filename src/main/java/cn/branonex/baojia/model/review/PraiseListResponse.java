/*
 * Response model holding a list of CarPraiseCategory items and a long timestamp.
 */
package cn.branonex.baojia.model.review;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

public class PraiseListResponse extends BaseResponse{
    public List<CarPraiseCategory> data;
    public long timestamp;

}
