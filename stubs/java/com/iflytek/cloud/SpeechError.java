/* Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry here serves: it recognises no speech. */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public static final int ERROR_ENGINE_NOT_SUPPORTED = 21001;
    private final int errorCode;
    private final String errorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
