/*
 * Response wrapper whose data holds a single loan_plan_url string, in a non-static inner class
 * tied to its enclosing response.
 */
package cn.branonex.baojia.model;

public class LoanPlanResponse extends BaseResponse {
    public LoanPlanData data;

    public class LoanPlanData {
        public String loan_plan_url;
    }
}
