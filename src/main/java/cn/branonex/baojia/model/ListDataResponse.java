/*
 * Response holding a public list of CityInfo entries in data.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class ListDataResponse extends BaseResponse {

   public List<CityInfo> data;
}
