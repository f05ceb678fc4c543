/*
 * Response wrapper whose data field holds a list of MenuItem2 entries.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class ContentListResponse extends BaseResponse {
    public List<MenuItem2> data;
}
