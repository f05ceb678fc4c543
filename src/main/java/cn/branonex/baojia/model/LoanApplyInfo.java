/*
 * Collects a loan application form: name and phone, certificate type and number, a set of int
 * option choices, city id and name, and a string-to-string percent map. It is Serializable, so a
 * filled-in form can be passed along as one object. Every option int starts at -1 until a value is
 * stored.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoanApplyInfo implements Serializable {
    public String userName;
    public String userTel;

    /**
     * -1 is the starting value before any choice is stored; the other int choice fields below
     * share it.
     */
    public int certificateType = -1;
    public String certificateNumber;

    /**
     * These fields are public and also have getter/setter pairs, so both paths read and write the
     * same value.
     */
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
     * Starts as an empty HashMap rather than null; HashMap is Serializable, so its entries are
     * written with the form.
     */
    public Map<String,String> percent = new HashMap<>();

    // The form reads and writes the option indexes by name through these (ApplyLoanFillInfoActivity).
    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public int getCareer() {
        return career;
    }

    public void setCareer(int career) {
        this.career = career;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getFunds() {
        return funds;
    }

    public void setFunds(int funds) {
        this.funds = funds;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getHouseState() {
        return houseState;
    }

    public void setHouseState(int houseState) {
        this.houseState = houseState;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getIsHaveDrivingLicense() {
        return isHaveDrivingLicense;
    }

    public void setIsHaveDrivingLicense(int isHaveDrivingLicense) {
        this.isHaveDrivingLicense = isHaveDrivingLicense;
    }
}
