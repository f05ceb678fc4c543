package cn.branonex.baojia.model;

/** The user's city as the price screens use it: the quote service's city id and its name. */
public class CityInfo2 {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
