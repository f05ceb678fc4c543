/*
 * Holds a dealer quote for one car in one city, with the last matched price and time, the vendor
 * price, a mode name, the dealer's location and a type code. It also works out the distance from
 * the device to the dealer's lat/lng. Both distance methods ask LocationManager2 again on each
 * call and store the result in the distance field.
 */
package cn.branonex.baojia.model;

import android.content.Context;

import com.amap.api.location.DPoint;
import com.dratetia.support.location.LocationManager2;

import java.text.DecimalFormat;

public class CarDealerEntry {

	/**
	 * Codes meant for the type field; setType still accepts any int, not only these three.
	 */
	public static final int TYPE_ALL = 0;
	public static final int TYPE_ASK = 1;
	public static final int TYPE_CHANGED = 2;

	private String carId;
	private String CarVendorPrice;
	private String cityId;
	private String DealerBizModeName;
	private String dealerId;
	private String lastMatchPrice;
	private long lastMatchTime;
	private double lat;
	private double lng;
	private int type;
	/**
	 * Last value computed by getDistance or getDistanceString; it has no getter of its own and is
	 * overwritten on every call.
	 */
	private float distance;

	public String getCarId() {
		return this.carId;
	}

	public String getCarVendorPrice() {
		return this.CarVendorPrice;
	}

	public String getCityId() {
		return this.cityId;
	}

	public String getDealerBizModeName() {
		return this.DealerBizModeName;
	}

	public String getDealerId() {
		return this.dealerId;
	}

	public float getDistance(Context context) {
		distance = LocationManager2.getInstance(context).distanceTo(new DPoint(getLat(), getLng()));
		return distance;
	}

	/**
	 * Reads the fresh distance as metres. Above 100 it divides by 1000 and prints two decimals
	 * with a km suffix, so 2345.6 gives 2.35km. Otherwise it appends m to the raw float, so 80.5
	 * gives 80.5m.
	 */
	public String getDistanceString(Context context) {
		distance = LocationManager2.getInstance(context).distanceTo(new DPoint(getLat(), getLng()));
		if (distance > 100)
			return new DecimalFormat("#.00").format(distance / 1000) + "km";
		else
			return distance + "m";
	}

	public String getLastMatchPrice() {
		return this.lastMatchPrice;
	}

	public long getLastMatchTime() {
		return this.lastMatchTime;
	}

	public double getLat() {
		return this.lat;
	}

	public double getLng() {
		return this.lng;
	}

	public int getType() {
		return this.type;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setCarVendorPrice(String carVendorPrice) {
		this.CarVendorPrice = carVendorPrice;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setDealerBizModeName(String dealerBizModeName) {
		this.DealerBizModeName = dealerBizModeName;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}

	public void setLastMatchPrice(String lastMatchPrice) {
		this.lastMatchPrice = lastMatchPrice;
	}

	public void setLastMatchTime(long lastMatchTime) {
		this.lastMatchTime = lastMatchTime;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setType(int type) {
		this.type = type;
	}

}
