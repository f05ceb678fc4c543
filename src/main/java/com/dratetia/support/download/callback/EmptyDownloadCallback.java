/*
 * Implements every download callback as an empty method, so a subclass can override only the
 * events it needs and inherit silence for the rest. onFileVerify and onPrepare may declare
 * DownloadException, but neither throws it here.
 */
package com.dratetia.support.download.callback;

import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;

/**
 * 空下载回调，用于在其他类中忽略掉不用理会的回调接口
 */
public class EmptyDownloadCallback implements DownloadCallback {

    @Override
    public void onStart(DownloadInfo info) {
    }

    @Override
    public void onProgress(DownloadInfo info, long total, long downloaded) {
    }

    @Override
    public void onError(DownloadInfo info, DownloadException exception) {
    }

    /**
     * Returns without checking the file and without throwing.
     */
    @Override
    public void onFileVerify(DownloadInfo info, File file) throws DownloadException {
    }

    @Override
    public void onPause(DownloadInfo info) {
    }

    @Override
    public void onComplete(DownloadInfo info, File file) {
    }

    @Override
    public void onCancel(DownloadInfo info) {
    }

    @Override
    public void onPrepare(DownloadInfo info) throws DownloadException {
    }

    @Override
    public void onWait(DownloadInfo info) {
    }

    @Override
    public void onRemove(DownloadInfo info) {
    }
}
