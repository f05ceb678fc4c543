/*
 * Response carrying a public list of CarTagModel entries as its payload.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarTagResponse extends BaseResponse {
	public List<CarTagModel> data;
}
