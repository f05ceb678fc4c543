/*
 * Serializable description of one car model: ids and name, engine and gearbox figures, seat count,
 * market pricing through MarketAttribute and the parent series through SerialInfo. Numeric figures
 * are stored as strings. The float getters convert them through toFloat, which turns null or
 * unparsable text into 0. The series id and logo getters fall back to the attached SerialInfo when
 * their own fields are empty, so setting serial is enough for them.
 */
package cn.branonex.baojia.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CarInfo implements Serializable {
    private String add_press_type;
    private String car_id;
    private String car_name;
    private String exhaust;
    private String exhaust_str;
    private String gear_num;
    private String horse_power;
    private String inhale_type;
    /**
     * Plain booleans that default to false; they are not transient, so they travel with the object
     * when it is serialized.
     */
    private boolean local_compare_select;
    private boolean local_delete_select;
    private MarketAttribute market_attribute;
    private String max_power;
    private String max_power_str;
    private String peak_power;
    private String peak_power_str;
    private String seat_nums;
    private SerialInfo serial;
    private String seriesId;
    private String seriesLogo;
    private String seriesName;
    private int species;
    private String trans_type;

    public String getAdd_press_type() {
        return this.add_press_type;
    }

    public String getCar_id() {
        return this.car_id;
    }

    public String getCar_name() {
        return this.car_name;
    }

    /**
     * Returns 0.0f instead of failing when exhaust is null or not a number, so a 0 result cannot
     * tell an absent value from a real zero; the max and peak power getters behave the same way.
     */
    public float getExhaust() {
        return toFloat(this.exhaust);
    }

    public String getExhaust_str() {
        return this.exhaust_str;
    }

    public String getGear_num() {
        return this.gear_num;
    }

    public String getHorse_power() {
        return this.horse_power;
    }

    public String getInhale_type() {
        return this.inhale_type;
    }

    public MarketAttribute getMarket_attribute() {
        return this.market_attribute;
    }

    public float getMax_power() {
        return toFloat(this.max_power);
    }

    public String getMax_power_str() {
        return this.max_power_str;
    }

    public float getPeak_power() {
        return toFloat(this.peak_power);
    }

    public String getPeak_power_str() {
        return this.peak_power_str;
    }

    public String getSeat_nums() {
        return this.seat_nums;
    }

    public SerialInfo getSerial() {
        return this.serial;
    }

    /**
     * On a call where the own id is empty and serial has a non-empty id, copies that id into the
     * field and keeps it. Later changes to serial then no longer affect the result. With no
     * serial, the field comes back as is, possibly null or empty.
     */
    public String getSeriesId() {
        SerialInfo serialInfo;
        if (TextUtils.isEmpty(this.seriesId) && (serialInfo = this.serial) != null && !TextUtils.isEmpty(serialInfo.getSerialID())) {
            this.seriesId = this.serial.getSerialID();
        }
        return this.seriesId;
    }

    public String getSeriesLogo() {
        SerialInfo serialInfo;
        // Unlike getSeriesId, this fallback is not cached. An empty own logo returns serial's
        // picture, with its placeholder already filled by SerialInfo.getPicture, on every call. An
        // empty logo with no serial returns the empty or null field.
        return (!TextUtils.isEmpty(this.seriesLogo) || (serialInfo = this.serial) == null) ? this.seriesLogo : serialInfo.getPicture();
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public int getSpecies() {
        return this.species;
    }

    public String getTrans_type() {
        return this.trans_type;
    }

    public boolean isLocal_compare_select() {
        return this.local_compare_select;
    }

    public boolean isLocal_delete_select() {
        return this.local_delete_select;
    }

    public void setAdd_press_type(String add_press_type) {
        this.add_press_type = add_press_type;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public void setExhaust(String exhaust) {
        this.exhaust = exhaust;
    }

    public void setExhaust_str(String exhaust_str) {
        this.exhaust_str = exhaust_str;
    }

    public void setGear_num(String gear_num) {
        this.gear_num = gear_num;
    }

    public void setHorse_power(String horse_power) {
        this.horse_power = horse_power;
    }

    public void setInhale_type(String inhale_type) {
        this.inhale_type = inhale_type;
    }

    public void setLocal_compare_select(boolean local_compare_select) {
        this.local_compare_select = local_compare_select;
    }

    public void setLocal_delete_select(boolean local_delete_select) {
        this.local_delete_select = local_delete_select;
    }

    public void setMarket_attribute(MarketAttribute market_attribute) {
        this.market_attribute = market_attribute;
    }

    public void setMax_power(String max_power) {
        this.max_power = max_power;
    }

    public void setMax_power_str(String max_power_str) {
        this.max_power_str = max_power_str;
    }

    public void setPeak_power(String peak_power) {
        this.peak_power = peak_power;
    }

    public void setPeak_power_str(String peak_power_str) {
        this.peak_power_str = peak_power_str;
    }

    public void setSeat_nums(String seat_nums) {
        this.seat_nums = seat_nums;
    }

    public void setSerial(SerialInfo serial) {
        this.serial = serial;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesLogo(String seriesLogo) {
        this.seriesLogo = seriesLogo;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSpecies(int species) {
        this.species = species;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    /**
     * Float.parseFloat throws NullPointerException for null and NumberFormatException for bad
     * text, and both map to 0.0f here; "1.5" gives 1.5 while "1.5L" gives 0.
     */
    private float toFloat(String str2Conv) {
        try {
            return Float.parseFloat(str2Conv);
        } catch (Exception e) {
            return 0.0f;
        }
    }
}
