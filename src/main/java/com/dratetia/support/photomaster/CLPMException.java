package com.dratetia.support.photomaster;

/**
 * Why taking or picking photos failed. Codes: 1 no camera, 2 the photo could not be read or
 * written, 3 a permission is missing (the message is the permission's name).
 */
public class CLPMException extends Exception {

    public static final int NO_CAMERA = 1;
    public static final int IO = 2;
    public static final int PERMISSION_DENIED = 3;

    private final int code;

    public CLPMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
