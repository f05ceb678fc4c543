package com.dratetia.support.download.entity;

import com.dratetia.support.download.state.TaskStatus;

/**
 * One download: the file at url, saved into the folder savePath. Two infos are equal when their
 * url and folder are.
 */
public class DownloadInfo {

    private final String url;
    private final String savePath;
    private volatile long totalSize = -1;
    private volatile TaskStatus status = TaskStatus.UNKNOWN;

    public DownloadInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Length of the file in bytes, -1 while unknown. */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo other = (DownloadInfo) o;
        return eq(url, other.url) && eq(savePath, other.savePath);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (url == null ? 0 : url.hashCode()) * 31 + (savePath == null ? 0 : savePath.hashCode());
    }

    @Override
    public String toString() {
        return "DownloadInfo{url=" + url + ", savePath=" + savePath + ", status=" + status + "}";
    }
}
