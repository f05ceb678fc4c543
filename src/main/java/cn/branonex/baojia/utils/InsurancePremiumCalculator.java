/*
 * Computes car purchase costs and insurance premiums for one vehicle. It uses rate tables plus
 * insuredAmount, carPrice (set through setExhaust), seatCount and the local-vehicle flag. Callers
 * set those inputs and pick coverages into a set; the preset methods clear and refill it, and add
 * and remove change single types. getTotalPremium then sums the premium method for each selected
 * type. getBasePremium adds four fixed costs, and getMonthlyLoanPayment prices a loan. Quota-based
 * methods accept only listed values and throw IllegalArgumentException otherwise.
 */
package cn.branonex.baojia.utils;

import java.util.HashSet;
import java.util.Set;

public class InsurancePremiumCalculator {

    /**
     * Set only by setExhaust and used only as a bracket value in getVehicleTax and getPurchaseTax;
     * it is never multiplied.
     */
    private float carPrice;

    private boolean isLocalVehicle;

    /**
     * Two rates for getPurchaseTax, chosen at the carPrice bound of 1.6; updateRates does not
     * replace them.
     */
    private float[] theftRates;

    /**
     * Index 0 for a local vehicle and index 1 otherwise, read by getCompulsoryInsurance.
     */
    private int[] registrationFees;

    /**
     * Seven brackets read by getVehicleTax, so a replacement array needs at least seven entries.
     */
    private int[] vehicleTaxes;

    /**
     * One row per third-party quota from 50000 to 1000000, seven rows in all; column 0 is local
     * and column 1 non-local, and the third column is never read.
     */
    private int[][] seatPremiumTable;

    /**
     * Only indices 0 and 1 are read, by getDamagePremium and paired with damageBases.
     */
    private float[] damageRates;

    private int[] damageBases;

    /**
     * Paired with glassBases at indices 0 and 1, read by getWholeVehiclePremium.
     */
    private float[] glassRates;

    private int[] glassBases;

    /**
     * Row 0 applies to seatCount up to 6 and row 1 above that; column 0 is local and column 1
     * non-local. Read by getGlassPremium.
     */
    private float[][] liabilityRates;

    private float naturalDisasterRate;

    private float waterRate;

    /**
     * Rows follow quotaAmounts. Columns are insuredAmount brackets: up to 300000, up to 500000,
     * and above. Read by getScratchPremium.
     */
    private int[][] theftPremiumTable;


    /**
     * Index 0 is local and index 1 non-local; index 2 is not read. The same holds for
     * passengerSeatRates.
     */
    private float[] driverSeatRates;

    private float[] passengerSeatRates;

    private int seatCount;

    /**
     * Annual rates indexed by loan years minus one, so five entries cover terms of 12 to 60
     * months.
     */
    private float[] loanInterestRates;

    /**
     * Base for the percentage premiums and the loan principal.
     */
    private int insuredAmount;

    /**
     * The only scratch quotas getScratchPremium accepts.
     */
    private static final int[] quotaAmounts = new int[]{2000, 5000, 10000, 20000};

    /**
     * The only seat quotas accepted by getDriverSeatPremium and getPassengerSeatPremium.
     */
    private static final int[] damageQuotas = new int[]{10000, 20000, 30000, 40000, 50000};

    /**
     * A HashSet holds each type at most once, and its iteration order does not matter because
     * getTotalPremium only sums.
     */
    private Set<InsuranceType> selectedCoverages = new HashSet<>();

    public InsurancePremiumCalculator() {
        theftRates = new float[]{0.042735044f, 0.08547009f};
        registrationFees = new int[]{950, 1100};
        vehicleTaxes = new int[]{300, 420, 480, 900, 1920, 3480, 5280};
        seatPremiumTable = new int[][]{
                {710, 659, 659},
                {1026, 928, 928},
                {1169, 1048, 1048},
                {1270, 1131, 1131},
                {1434, 1266, 1266},
                {1721, 1507, 1507},
                {2242, 1963, 1963}};
        damageRates = new float[]{0.0095f, 0.0090f, 0.0095f, 0.0095f};
        damageBases = new int[]{285, 342, 342, 357};
        glassRates = new float[]{0.0049f, 0.0044f, 0.0044f};
        glassBases = new int[]{120, 140, 140};
        liabilityRates = new float[][]{
                {0.0019f, 0.0031f},
                {0.0019f, 0.0030f}
        };
        naturalDisasterRate = 0.0015f;
        waterRate = 0.05f;
        theftPremiumTable = new int[][]{
                {400, 585, 850},
                {570, 900, 1100},
                {760, 1170, 1500},
                {1140, 1780, 2250}
        };

        driverSeatRates = new float[]{0.0042f, 0.0040f, 0.0040f};
        passengerSeatRates = new float[]{0.0027f, 0.0026f, 0.0026f};
        loanInterestRates = new float[]{
                0.0631f,
                0.064f,
                0.064f,
                0.0655f,
                0.0655f
        };
    }

    /**
     * Replaces the tables by reference, so a caller's later changes to these arrays show up in
     * results; theftRates and the quota lists stay as they were.
     */
    public void updateRates(int[] registrationFees,
                            int[] vehicleTaxes,
                            int[][] seatPremiumTable,
                            float[] damageRates,
                            int[] damageBases,
                            float[] glassRates,
                            int[] glassBases,
                            float[][] liabilityRates,
                            float naturalDisasterRate,
                            float waterRate,
                            int[][] theftPremiumTable,
                            float[] driverSeatRates,
                            float[] passengerSeatRates,
                            float[] loanInterestRates) {
        this.registrationFees = registrationFees;
        this.vehicleTaxes = vehicleTaxes;
        this.seatPremiumTable = seatPremiumTable;
        this.damageRates = damageRates;
        this.damageBases = damageBases;
        this.glassRates = glassRates;
        this.glassBases = glassBases;
        this.liabilityRates = liabilityRates;
        this.naturalDisasterRate = naturalDisasterRate;
        this.waterRate = waterRate;
        this.theftPremiumTable = theftPremiumTable;
        this.driverSeatRates = driverSeatRates;
        this.passengerSeatRates = passengerSeatRates;
        this.loanInterestRates = loanInterestRates;
    }

    /**
     * The Boolean is unboxed, so a null argument throws NullPointerException; setSeatCount and
     * setAmount behave the same way.
     */
    public void setLocalVehicle(Boolean isLocalVehicle) {
        this.isLocalVehicle = isLocalVehicle;
    }

    public void setSeatCount(Integer seatCount) {
        this.seatCount = seatCount;
    }

    public void setAmount(Integer insuredAmount) {
        this.insuredAmount = insuredAmount;
    }

    public int getVehicleTax() {
        // Upper bounds are inclusive. carPrice 1.8 fails 1.6 and passes 2.0, so it gives
        // vehicleTaxes[2] = 480; anything above 4.0 gives index 6, and an unset 0 gives index 0.
        if (carPrice <= 1.0f) {
            return vehicleTaxes[0];
        } else if (carPrice <= 1.6f) {
            return vehicleTaxes[1];
        } else if (carPrice <= 2.0f) {
            return vehicleTaxes[2];
        } else if (carPrice <= 2.5f) {
            return vehicleTaxes[3];
        } else if (carPrice <= 3.0f) {
            return vehicleTaxes[4];
        } else if (carPrice <= 4.0f) {
            return vehicleTaxes[5];
        }
        return vehicleTaxes[6];
    }

    public enum InsuranceType {
        GOU_ZHI_SHUI,
        JIAO_QIANG_XIAN,
        CHE_CHUAN_SHI_YONG_SHUI,
        WHOLE_INSURANCE,
        ECONOMY_INSURANCE,
        BASIC_INSURANCE,
        OPTIONAL_INSURANCE,
        DI_SAN_ZHE_ZE_REN_XIAN,
        CHE_LIANG_SUN_SHI_XIAN,
        BU_JI_MIAN_PEI_TE_YUE_XIAN,
        QUAN_CHE_DAO_QIANG_XIAN,
        BO_LI_DAN_DU_PO_SUI_XIAN,
        ZI_RAN_SUN_SHI_XIAN,
        SHE_SHUI_XIAN,
        CHE_SHEN_HUA_HEN_XIAN,
        SI_JI_ZUO_WEI_ZE_REN_XIAN,
        CHENG_KE_ZUO_WEI_ZE_REN_XIAN
    }

    /**
     * Starts from the seat-liability preset, which clears the set, so earlier picks are dropped;
     * the set ends with ten types.
     */
    public void selectComprehensiveCoverages() {
        selectSeatLiabilityCoverages();
        selectedCoverages.add(InsuranceType.QUAN_CHE_DAO_QIANG_XIAN);
        selectedCoverages.add(InsuranceType.BO_LI_DAN_DU_PO_SUI_XIAN);
        selectedCoverages.add(InsuranceType.ZI_RAN_SUN_SHI_XIAN);
        selectedCoverages.add(InsuranceType.SHE_SHUI_XIAN);
        selectedCoverages.add(InsuranceType.CHE_SHEN_HUA_HEN_XIAN);
    }

    /**
     * Base plus a percentage of insuredAmount. For a local vehicle with 200000: 285 + 200000 ×
     * 0.0095 = 2185; non-local: 342 + 1800 = 2142.
     */
    public int getDamagePremium() {
        if (isLocalVehicle) {
            return Math.round(damageBases[0] + insuredAmount * damageRates[0]);
        } else {
            return Math.round(damageBases[1] + insuredAmount * damageRates[1]);
        }
    }

    /**
     * Built from glassBases and glassRates. Local with 200000: 120 + 980 = 1100.
     */
    public int getWholeVehiclePremium() {
        if (isLocalVehicle) {
            return Math.round(glassBases[0] + insuredAmount * glassRates[0]);
        } else {
            return Math.round(glassBases[1] + insuredAmount * glassRates[1]);
        }
    }

    public int getCompulsoryInsurance() {
        if (isLocalVehicle) {
            return registrationFees[0];
        } else {
            return registrationFees[1];
        }
    }

    /**
     * Rate chosen by carPrice. With 200000 insured, carPrice 1.6 or less gives round(8547.0088) =
     * 8547, and above 1.6 gives 17094.
     */
    public int getPurchaseTax() {
        if (carPrice <= 1.6f) {
            return Math.round(insuredAmount * theftRates[0]);
        } else {
            return Math.round(insuredAmount * theftRates[1]);
        }
    }

    public int getBasePremium() {
        // With local, carPrice 1.8 and 200000 insured: 17094 + 950 + 480 + 500 = 19024.
        return getPurchaseTax()
                + getCompulsoryInsurance()
                + getVehicleTax()
                + getLicenseFee();
    }

    public int getWaterPremium() {
        // Derived from the damage premium, e.g. 2185 × 0.05 = 109.25, rounded to 109.
        return Math.round(getDamagePremium() * waterRate);
    }

    public void setExhaust(float price) {
        this.carPrice = price;
    }

    public int getLicenseFee() {
        return 500;
    }

    public void selectStandardCoverages() {
        // Clearing first makes each preset replace, not extend, the current selection.
        selectedCoverages.clear();
        selectedCoverages.add(InsuranceType.DI_SAN_ZHE_ZE_REN_XIAN);
        selectedCoverages.add(InsuranceType.CHE_LIANG_SUN_SHI_XIAN);
        selectedCoverages.add(InsuranceType.BU_JI_MIAN_PEI_TE_YUE_XIAN);
    }

    public int getNoDeductiblePremium(Integer paymentQuota) {
        // Twenty percent of third-party plus damage premium. A null quota becomes 200000, so
        // locally (1270 + 2185) × 0.2 = 691. Invalid quotas throw from getThirdPartyPremium.
        return Math.round((getThirdPartyPremium(paymentQuota) + getDamagePremium()) * 0.2f);
    }

    public int getTotalPremium(Integer thirdPartyQuota,
                               Boolean isLocalVehicle,
                               Integer scratchQuota,
                               Integer driverSeatQuota,
                               Integer passengerSeatQuota
    ) {
        // The isLocalVehicle argument reaches only the glass premium; every other branch reads the
        // field. The first seven enum constants have no case and add nothing. A null quota takes
        // each method's default, but an unsupported one throws and ends the sum.
        int total = 0;
        for (InsuranceType type : selectedCoverages) {
            switch (type) {
                case CHENG_KE_ZUO_WEI_ZE_REN_XIAN:
                    total += getPassengerSeatPremium(passengerSeatQuota);
                    break;
                case SI_JI_ZUO_WEI_ZE_REN_XIAN:
                    total += getDriverSeatPremium(driverSeatQuota);
                    break;
                case CHE_SHEN_HUA_HEN_XIAN:
                    total += getScratchPremium(scratchQuota);
                    break;
                case SHE_SHUI_XIAN:
                    total += getWaterPremium();
                    break;
                case ZI_RAN_SUN_SHI_XIAN:
                    total += getNaturalDisasterPremium();
                    break;
                case BO_LI_DAN_DU_PO_SUI_XIAN:
                    total += getGlassPremium(isLocalVehicle);
                    break;
                case QUAN_CHE_DAO_QIANG_XIAN:
                    total += getWholeVehiclePremium();
                    break;
                case BU_JI_MIAN_PEI_TE_YUE_XIAN:
                    total += getNoDeductiblePremium(thirdPartyQuota);
                    break;
                case CHE_LIANG_SUN_SHI_XIAN:
                    total += getDamagePremium();
                    break;
                case DI_SAN_ZHE_ZE_REN_XIAN:
                    total += getThirdPartyPremium(thirdPartyQuota);
                    break;
            }
        }
        return total;
    }

    public int getGlassPremium(Boolean isLocalVehicle) {
        // A null flag counts as local.
        if (isLocalVehicle == null) {
            isLocalVehicle = true;
        }
        // With seatCount up to 6 and a local vehicle, 200000 insured gives 200000 × 0.0019 = 380.
        if (seatCount <= 6) {
            if (isLocalVehicle) {
                return Math.round(insuredAmount * liabilityRates[0][0]);
            }
            return Math.round(insuredAmount * liabilityRates[0][1]);
        }
        if (isLocalVehicle) {
            return Math.round(insuredAmount * liabilityRates[1][0]);
        }
        return Math.round(insuredAmount * liabilityRates[1][1]);
    }

    public void selectSeatLiabilityCoverages() {
        selectStandardCoverages();
        selectedCoverages.add(InsuranceType.SI_JI_ZUO_WEI_ZE_REN_XIAN);
        selectedCoverages.add(InsuranceType.CHENG_KE_ZUO_WEI_ZE_REN_XIAN);
    }

    public int getThirdPartyPremium(Integer paymentQuota) {
        // A null quota defaults to 200000; a local vehicle then gets seatPremiumTable[3][0] =
        // 1270.
        if (paymentQuota == null) {
            paymentQuota = 200000;
        }
        // The switch matches exact values only, so any amount not listed, such as 250000, reaches
        // the throw below.
        switch (paymentQuota) {
            case 50000:
                if (isLocalVehicle) {
                    return seatPremiumTable[0][0];
                } else {
                    return seatPremiumTable[0][1];
                }
            case 100000:
                if (isLocalVehicle) {
                    return seatPremiumTable[1][0];
                } else {
                    return seatPremiumTable[1][1];
                }
            case 150000:
                if (isLocalVehicle) {
                    return seatPremiumTable[2][0];
                } else {
                    return seatPremiumTable[2][1];
                }
            case 200000:
                if (isLocalVehicle) {
                    return seatPremiumTable[3][0];
                } else {
                    return seatPremiumTable[3][1];
                }
            case 300000:
                if (isLocalVehicle) {
                    return seatPremiumTable[4][0];
                } else {
                    return seatPremiumTable[4][1];
                }
            case 500000:
                if (isLocalVehicle) {
                    return seatPremiumTable[5][0];
                } else {
                    return seatPremiumTable[5][1];
                }
            case 1000000:
                if (isLocalVehicle) {
                    return seatPremiumTable[6][0];
                } else {
                    return seatPremiumTable[6][1];
                }
        }
        throw new IllegalArgumentException("payment quota is invalid");
    }

    public int getNaturalDisasterPremium() {
        // A flat share of insuredAmount: 200000 × 0.0015 = 300.
        return Math.round(insuredAmount * naturalDisasterRate);
    }

    /**
     * @param months    loan term in months, a multiple of 12.
     * @param ratioDown 0.0 ~ 1.0, percentage of DOWN PAYMENT.
     * @return monthly payment of the loan
     */
    public double getMonthlyLoanPayment(Integer months, Float ratioDown) {
        // Standard annuity payment. Defaults are 36 months and 30% down. With 200000 insured, the
        // rate is loanInterestRates[2] = 0.064, so r ≈ 0.005333 and (1 + r)^36 ≈ 1.211. That gives
        // 140000 × r × 1.211 / 0.211 ≈ 4285.
        if (months == null) {
            months = 36;
        }
        if (ratioDown == null) {
            ratioDown = 0.3f;
        }
        // Years come from integer division, so 30 months uses the 24-month rate. Under 12 or over
        // 71 months the index falls outside the array and throws.
        float interestRate = loanInterestRates[(months / 12) - 1];
        double ratioMonth = interestRate / 12.0; // month interest rate
        double monthFactorPow = Math.pow(ratioMonth + 1, months);
        return insuredAmount * (1 - ratioDown) * ratioMonth * monthFactorPow / (monthFactorPow - 1);
    }

    public void removeCoverage(InsuranceType type) {
        selectedCoverages.remove(type);
    }

    public void addCoverage(InsuranceType type) {
        selectedCoverages.add(type);
    }

    public int getScratchPremium(Integer paymentQuota) {
        if (paymentQuota == null) {
            paymentQuota = 5000;
        }
        // Integer == int unboxes, so the comparison is by value. The default 5000 with 200000
        // insured gives theftPremiumTable[1][0] = 570.
        if (paymentQuota == quotaAmounts[0]) {
            if (insuredAmount <= 300000) {
                return theftPremiumTable[0][0];
            } else if (insuredAmount <= 500000) {
                return theftPremiumTable[0][1];
            } else {
                return theftPremiumTable[0][2];
            }
        } else if (paymentQuota == quotaAmounts[1]) {
            if (insuredAmount <= 300000) {
                return theftPremiumTable[1][0];
            } else if (insuredAmount <= 500000) {
                return theftPremiumTable[1][1];
            } else {
                return theftPremiumTable[1][2];
            }
        } else if (paymentQuota == quotaAmounts[2]) {
            if (insuredAmount <= 300000) {
                return theftPremiumTable[2][0];
            } else if (insuredAmount <= 500000) {
                return theftPremiumTable[2][1];
            } else {
                return theftPremiumTable[2][2];
            }
        } else if (paymentQuota == quotaAmounts[3]) {
            if (insuredAmount <= 300000) {
                return theftPremiumTable[3][0];
            } else if (insuredAmount <= 500000) {
                return theftPremiumTable[3][1];
            } else {
                return theftPremiumTable[3][2];
            }
        }
        throw new IllegalArgumentException("quota is invalid");
    }

    public int getDriverSeatPremium(Integer quota) {
        if (quota == null) {
            quota = 20000;
        }
        // The quota times the driver rate: the default 20000 for a local vehicle gives 20000 ×
        // 0.0042 = 84.
        if (quota == damageQuotas[0]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[0] * driverSeatRates[0]);
            } else {
                return Math.round(damageQuotas[0] * driverSeatRates[1]);
            }
        } else if (quota == damageQuotas[1]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[1] * driverSeatRates[0]);
            } else {
                return Math.round(damageQuotas[1] * driverSeatRates[1]);
            }
        } else if (quota == damageQuotas[2]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[2] * driverSeatRates[0]);
            } else {
                return Math.round(damageQuotas[2] * driverSeatRates[1]);
            }
        } else if (quota == damageQuotas[3]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[3] * driverSeatRates[0]);
            } else {
                return Math.round(damageQuotas[3] * driverSeatRates[1]);
            }
        } else if (quota == damageQuotas[4]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[4] * driverSeatRates[0]);
            } else {
                return Math.round(damageQuotas[4] * driverSeatRates[1]);
            }
        }
        throw new IllegalArgumentException("quota is invalid");
    }

    public int getPassengerSeatPremium(Integer quota) {
        if (quota == null) {
            quota = 20000;
        }
        // The quota times the passenger rate times seats other than the driver's. With 20000, a
        // local vehicle and seatCount 5: 20000 × 0.0027 × 4 = 216.
        if (quota == damageQuotas[0]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[0] * passengerSeatRates[0] * (seatCount - 1));
            } else {
                return Math.round(damageQuotas[0] * passengerSeatRates[1] * (seatCount - 1));
            }
        } else if (quota == damageQuotas[1]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[1] * passengerSeatRates[0] * (seatCount - 1));
            } else {
                return Math.round(damageQuotas[1] * passengerSeatRates[1] * (seatCount - 1));
            }
        } else if (quota == damageQuotas[2]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[2] * passengerSeatRates[0] * (seatCount - 1));
            } else {
                return Math.round(damageQuotas[2] * passengerSeatRates[1] * (seatCount - 1));
            }
        } else if (quota == damageQuotas[3]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[3] * passengerSeatRates[0] * (seatCount - 1));
            } else {
                return Math.round(damageQuotas[3] * passengerSeatRates[1] * (seatCount - 1));
            }
        } else if (quota == damageQuotas[4]) {
            if (isLocalVehicle) {
                return Math.round(damageQuotas[4] * passengerSeatRates[0] * (seatCount - 1));
            } else {
                return Math.round(damageQuotas[4] * passengerSeatRates[1] * (seatCount - 1));
            }
        }
        throw new IllegalArgumentException("quota is invalid");
    }
}
