/*
 * Response whose payload is a list of DealerPriceItem entries. Each entry pairs a series id and a
 * master id with a name, picture and dealer price, all as strings.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class DealerPriceResponse extends BaseResponse {
	public static class DealerPriceItem {
		/**
		 * These fields are package-private, so code in this package can reach them directly
		 * besides the accessors; the price is text and needs parsing before any arithmetic.
		 */
		String DealerPrice;
		String MasterID;
		String Name;
		String Picture;
		String SerialID;

		public String getDealerPrice() {
			return this.DealerPrice;
		}

		public String getMasterID() {
			return this.MasterID;
		}

		public String getName() {
			return this.Name;
		}

		public String getPicture() {
			return this.Picture;
		}

		public String getSerialID() {
			return this.SerialID;
		}

		public void setDealerPrice(String dealerPrice) {
			this.DealerPrice = dealerPrice;
		}

		public void setMasterID(String masterID) {
			this.MasterID = masterID;
		}

		public void setName(String name) {
			this.Name = name;
		}

		public void setPicture(String picture) {
			this.Picture = picture;
		}

		public void setSerialID(String serialID) {
			this.SerialID = serialID;
		}
	}

	private List<DealerPriceItem> data;

	public List<DealerPriceItem> getData() {
		return this.data;
	}

	public void setData(List<DealerPriceItem> data) {
		this.data = data;
	}
}
