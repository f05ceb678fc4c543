/*
 * Serializable set of market facts for a car or series, such as prices, subsidy, level name,
 * country, sale status, right type and year. Every value is a string passed through unchanged, so
 * parsing and formatting are left to callers. SerialInfo.getMarket_attribute creates an empty
 * instance when none is set, so any field here may be null.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

public class MarketAttribute implements Serializable {
    private String average_price;
    private String car_level_name;
    private String country;
    /**
     * country_name and subsidy_price are public and have no accessors, unlike the other fields, so
     * they are read and written directly.
     */
    public String country_name;
    /**
     * Prices are kept as text, and nothing here compares dealer_price_min with dealer_price_max,
     * so their order is not enforced.
     */
    private String dealer_price;
    private String dealer_price_max;
    private String dealer_price_min;
    private String official_refer_price;
    private String right_type;
    private String sale_status;
    public String subsidy_price;
    private String year;

    public String getAverage_price() {
        return this.average_price;
    }

    public String getCar_level_name() {
        return this.car_level_name;
    }

    public String getCountry() {
        return this.country;
    }

    public String getDealer_price() {
        return this.dealer_price;
    }

    public String getDealer_price_max() {
        return this.dealer_price_max;
    }

    public String getDealer_price_min() {
        return this.dealer_price_min;
    }

    public String getOfficial_refer_price() {
        return this.official_refer_price;
    }

    public String getRight_type() {
        return this.right_type;
    }

    public String getSale_status() {
        return this.sale_status;
    }

    public String getYear() {
        return this.year;
    }

    public void setAverage_price(String average_price) {
        this.average_price = average_price;
    }

    public void setCar_level_name(String car_level_name) {
        this.car_level_name = car_level_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDealer_price(String dealer_price) {
        this.dealer_price = dealer_price;
    }

    public void setDealer_price_max(String dealer_price_max) {
        this.dealer_price_max = dealer_price_max;
    }

    public void setDealer_price_min(String dealer_price_min) {
        this.dealer_price_min = dealer_price_min;
    }

    public void setOfficial_refer_price(String official_refer_price) {
        this.official_refer_price = official_refer_price;
    }

    public void setRight_type(String right_type) {
        this.right_type = right_type;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
