/*
 * Checked exception that carries an integer error code. The one-argument constructor uses code 15,
 * and the code can be replaced after construction.
 */
package com.dratetia.support.download;

/**
 * 下载异常，带有错误码
 */
public class DownloadException extends Exception {
    private int errorCode;

    public DownloadException(String detailMessage) {
        this(detailMessage, 15);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public DownloadException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
