/*
 * Holds one city's id, display name and English name as strings, with plain getters and setters
 * and no checks on the values.
 */
package cn.branonex.baojia.model;

public class CityInfo {
	private String CityID;
	private String CityName;
	private String EngName;

	public String getCityID() {
		return this.CityID;
	}

	public String getCityName() {
		return this.CityName;
	}

	public String getEngName() {
		return this.EngName;
	}

	public void setCityID(String cityID) {
		this.CityID = cityID;
	}

	public void setCityName(String cityName) {
		this.CityName = cityName;
	}

	public void setEngName(String engName) {
		this.EngName = engName;
	}
}
