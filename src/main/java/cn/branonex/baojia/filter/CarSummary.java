/*
 * Describes one car trim with its brand, series, year, level, price and logos. It can turn itself
 * into a CourierData key-value record or into a one-line display title.
 */
package cn.branonex.baojia.filter;

import com.dratetia.support.courier.CourierData;

public class CarSummary {
    public int position;
    public String brandId;
    public String seriesId;
    public String carId;
    public String logo;
    public String brandName;

    public String seriesName;

    public String country;

    public String year;
    // 车款名
    public String carName;

    public String referPrice;

    public String carLevelName;
    public String brandLogo;

    /**
     * Copies every field except position into a CourierData record, keyed by the field's own name.
     * Null fields are handed to put as they are.
     */
    public CourierData toCourierItem() {
        CourierData.Builder builder = new CourierData.Builder();
        builder.put("brandId", brandId);
        builder.put("brandName", brandName);
        builder.put("brandLogo", brandLogo);
        builder.put("seriesId", seriesId);
        builder.put("seriesName", seriesName);
        builder.put("carId", carId);
        builder.put("carName", carName);
        builder.put("logo", logo);
        builder.put("year", year);
        builder.put("referPrice", referPrice);
        builder.put("country", country);
        builder.put("carLevelName", carLevelName);
        return builder.build();
    }

    public String displayTitle() {
        // A null part prints as "null". For seriesName "S", year "X" and carName "C" the title is
        // "S X款 C".
        return seriesName + " " + year + "款 " + carName;
    }
}
