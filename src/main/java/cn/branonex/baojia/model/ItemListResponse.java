/*
 * Response whose payload is a list of PriceMatchRecord entries, exposed through a getter and
 * setter.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class ItemListResponse extends BaseResponse {
	private List<PriceMatchRecord> data;

	public List<PriceMatchRecord> getData() {
		return this.data;
	}

	public void setData(List<PriceMatchRecord> data) {
		this.data = data;
	}
}
