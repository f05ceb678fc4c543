package com.dratetia.support.location;

/**
 * The last saved location: when, where (address parts) and the coordinates as text.
 */
public class LocationInfo {

    private final long updateTime;
    private final String country;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String adCode;
    private final String address;
    private final String street;
    private final String poiName;
    private final String latitude;
    private final String longitude;

    public LocationInfo(long updateTime, String country, String province, String city, String cityCode,
                        String district, String adCode, String address, String street, String poiName,
                        String latitude, String longitude) {
        this.updateTime = updateTime;
        this.country = country;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adCode = adCode;
        this.address = address;
        this.street = street;
        this.poiName = poiName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public long getUpdateTime() { return updateTime; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getAdCode() { return adCode; }
    public String getAddress() { return address; }
    public String getStreet() { return street; }
    public String getPoiName() { return poiName; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
}
