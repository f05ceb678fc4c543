package com.dratetia.clshare.information;

/**
 * Why a share or sign-in through a platform did not happen; {@link #code} goes to
 * {@code ShareListener.onError}.
 */
public enum ShareError {
    NoActivity(-1, "no activity"),
    TypeUnsupported(-2, "share type not supported"),
    InfoInvalid(-3, "nothing to share"),
    NotInstalled(-4, "app not installed"),
    ShareFailed(-5, "share failed"),
    NoConfig(-6, "share sdk not configured");

    public final int code;
    private final String message;

    ShareError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return message;
    }
}
