/*
 * Response whose data is a public list of strings, alongside the status fields from BaseResponse.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class StringListResponse extends BaseResponse {
    public List<String> data;
}
