/*
 * Response model wrapping one CarPraiseThirdParty entry with timestamp and version.
 */
package cn.branonex.baojia.model.review;

import cn.branonex.baojia.model.BaseResponse;

public class PraiseDetailResult extends BaseResponse{
    public CarPraiseThirdParty data;
    public int timestamp;
    public int version;
}
