package com.dratetia.support.download.callback;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * 下载回调接口，用于监听下载过程信息
 */
public interface DownloadCallback {

    /**
     * 已进入下载队列
     */
    void onStart(DownloadInfo info);

    /**
     * 下载过程中
     */
    void onProgress(DownloadInfo info, long total, long downloaded);

    /**
     * 下载错误
     */
    void onError(DownloadInfo info, DownloadException exception);

    /**
     * 下载完成前验证
     */
    void onFileVerify(DownloadInfo info, File file) throws DownloadException;

    /**
     * 下载暂停
     */
    void onPause(DownloadInfo info);

    /**
     * 下载已完成
     */
    void onComplete(DownloadInfo info, File file);

    /**
     * 下载已取消
     */
    void onCancel(DownloadInfo info);

    /**
     * 下载准备
     */
    void onPrepare(DownloadInfo info) throws DownloadException;

    /**
     * 下载排队中
     */
    void onWait(DownloadInfo info);

    /**
     * 下载被移除出队列
     */
    void onRemove(DownloadInfo info);
}
