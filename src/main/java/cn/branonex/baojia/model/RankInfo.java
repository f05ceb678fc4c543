/*
 * Serializable ranking record with brand, country, price, rank time, series id and subsec_name,
 * all strings stored and returned without change. ReferLogEntry holds one as its referInfo.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

public class RankInfo implements Serializable {
	private String brand;
	private String country;
	private String price;
	/**
	 * Kept as text; no date parsing happens in this class.
	 */
	private String rank_time;
	private String ser_id;
	private String subsec_name;

	public String getBrand() {
		return brand;
	}

	public String getCountry() {
		return country;
	}

	public String getPrice() {
		return price;
	}

	public String getRank_time() {
		return rank_time;
	}

	public String getSer_id() {
		return ser_id;
	}

	public String getSubsec_name() {
		return subsec_name;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRank_time(String rank_time) {
		this.rank_time = rank_time;
	}

	public void setSer_id(String ser_id) {
		this.ser_id = ser_id;
	}

	public void setSubsec_name(String subsec_name) {
		this.subsec_name = subsec_name;
	}

}
