package cn.branonex.baojia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Loan form answers. Each int field starts at -1 so an untouched field can be told apart from a
 * choice of 0.
 */
public class LoanApplyInfo implements Serializable {
    public String userName;
    public String userTel;

    public int certificateType = -1;
    public String certificateNumber;

    public int career = -1;
    public int income = -1;
    public int insurance = -1;
    public int funds = -1;
    public int credit = -1;
    public int houseState = -1;

    public int maritalStatus = -1;
    public int education = -1;
    public int isHaveDrivingLicense = -1;

    public String cityId;
    public String cityName;
    /**
     * HashMap is Serializable, so the map travels with the object. Its keys and values must be
     * strings.
     */
    public Map<String,String> percent = new HashMap<>();


}
