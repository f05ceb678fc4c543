/*
 * Response holding a single switch status string.
 */
package cn.branonex.baojia.model;

import com.google.gson.annotations.SerializedName;

public class SwitchStatusResponse extends BaseResponse {
	public static class SwitchStatusData {
		/**
		 * Gson reads the JSON key switch_status into this field even though the field name
		 * differs.
		 */
		@SerializedName("switch_status")
		public String switchStatue;
	}

	public SwitchStatusData data;
}
