/*
 * Response model whose data carries one SerialID string in the nested AddPraiseData.
 */
package cn.branonex.baojia.model.review;

import cn.branonex.baojia.model.BaseResponse;

public class AddPraiseResult extends BaseResponse{

    public static class AddPraiseData{
        public String SerialID;
    }

    public AddPraiseData data;
}
