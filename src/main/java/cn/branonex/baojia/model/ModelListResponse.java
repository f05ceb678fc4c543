/*
 * Response wrapper whose data field holds a list of SerialSummary entries.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class ModelListResponse extends BaseResponse {
    public List<SerialSummary> data;
}
