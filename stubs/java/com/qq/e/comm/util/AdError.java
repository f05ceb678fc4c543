// Stand-in for the GDT (优量汇, com.qq.e) ad SDK, which no registry serves: the error its
// callbacks report. The stand-in SDK loads no ad and answers with code 5004, GDT's "no ad".
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
