package com.dratetia.support.download.task;

import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.entity.DownloadInfo;

/**
 * One transfer of a DownloadInfo to disk. Once paused or cancelled, a task stays stopped, so use
 * copy() for a fresh task that can run again.
 */
public interface Downloader {

  /**
   * copy the current task for cancel or pause
   *
   * @return the new running task for current download task
   */
  Downloader copy();

  /**
   * pause the download task
   */
  void pause();

  /**
   * cancel the download task
   */
  void cancel();

  /**
   * Receives the cumulative written bytes after each chunk; it is not called while the total size
   * is -1.
   */
  interface ProgressListener {
    /**
     * on progress update
     *
     * @param info       the download info
     * @param downloaded downloaded length
     * @param total      total length
     */
    void onProgress(DownloadInfo info, long downloaded, long total);
  }

  /**
   * download task
   */
  void download(DownloadInfo entity, DownloadConfig config, ProgressListener listener) throws
      DownloadException;
}
