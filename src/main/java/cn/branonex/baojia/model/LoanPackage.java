/*
 * Public-field model for one loan package from a provider: identifiers, amounts and rates,
 * ready-formatted text for each cost, flags for what the package includes, requirement lists,
 * display icons, scores, and adviser contact details. It has no methods, so nothing here checks a
 * field or derives one field from another.
 */
package cn.branonex.baojia.model;

import java.util.List;

/** 服务商模型 */
public class LoanPackage {
    public int PackageId;
    public String PackageName;
    public int ProductId;
    /**
     * Whole amounts here are ints, while rates and costs further down are doubles.
     */
    public int DepositAmount;
    public int RepaymentPeriod;
    public int PackageGiftValueAmount;
    public boolean IsRecommended;
    public boolean HasPromotion;
    public int OffsetDownPaymentAmount;
    public double InterestRate;
    /**
     * The *Text fields are display strings kept beside the numbers, and nothing here computes them
     * from those numbers.
     */
    public String InterestRateText;
    /**
     * Held as a string, although DownPaymentRate further down is a double.
     */
    public String DownPayment;
    public String DownPaymentText;
    public String LoanAmountText;
    /**
     * Held as a string, although FinalPaymentRate is a double.
     */
    public String FinalPaymentAmount;
    public String FinalPaymentAmountText;
    public String SecurityDepositText;
    public String MonthlyPaymentText;
    public String InsuranceFeeText;
    public String GPSFeeText;
    public String PurchaseTaxFeeText;
    public String MaintenanceFeeText;
    public String IllegalDepositText;
    public String TotalInterestText;
    public String TotalCostText;
    public double TotalCost;
    public int RepaymentWay;
    public double FinalPaymentRate;
    /**
     * The Contain* flags are strings, not booleans, so tests on them compare text.
     */
    public String ContainSecurityDeposit;
    public String ContainGPS;
    public String ContainPurchaseTax;
    public String ContainInsurance;
    public String ContainMaintenance;
    public String ContainIllegalDeposit;
    /**
     * A single string kept alongside the Requirements list; nothing here keeps the two in step.
     */
    public String CommonRequirementList;
    public int CommonRequirementType;
    /**
     * Null unless filled, because there is no default list.
     */
    public List<String> Requirements;
    public String PackageFeatureIcon1;
    public String PackageFeatureIcon2;
    public String RecommendText;
    public boolean IsCreditCard;
    public String PromotionLeftTime;
    public int Template;
    public String ApplyCount;
    public String CommentCount;
    public String CommentScore;
    public String ProductPromotionId;
    public double DownPaymentRate;
    public String CompanyLogoUrl;
    public double FeedbackSpeedScore;
    public double ServiceFee;
    public double SuccessScore;

    /**
     * The adviser fields describe one contact person for this package; AdviserId is a string while
     * AdviserCompanyId is an int.
     */
    public String AdviserId;
    public String AdviserExTen;
    public int AdviserWorkingYears;
    public String AdviserPhoto;
    public String AdviserName;
    public int AdviserCompanyId;
    public int AdviserServeNumber;
    public int AdviserRate;
    public String AdviserCN400;
    public int AdviserSkillLevelId;

    public int PackageType;

    public String MultiLabel;
    public String MultiLabelRemark;

    public String CompanyName;

    public int ColorId;



}
