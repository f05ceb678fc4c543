package com.dratetia.support.download.source;

import com.dratetia.support.download.DownloadEventDispatcher;
import com.dratetia.support.download.entity.DownloadInfo;

import java.util.List;

/**
 * Supplies stored download infos grouped by state. Initialization may finish on another thread, so
 * check isInitialized or wait for DATA_SOURCE_INITIALIZED before reading lists.
 */
public interface DownloadSource {

  /**
   * initialize the download source
   *
   * @param dispatcher the event dispatcher
   */
  void initialize(DownloadEventDispatcher dispatcher);

  /**
   * check if the download source has initialized
   *
   * @return the source initialized state
   */
  boolean isInitialized();

  /**
   * return the download infos of the unfinished tasks
   *
   * @return unfinished download infos
   */
  List<DownloadInfo> getPausedDownloads();

  /**
   * return the download infos of the waiting tasks
   *
   * @return waiting download infos
   */
  List<DownloadInfo> getWaitingDownloads();

  /**
   * return the download infos of the running tasks
   *
   * @return running download infos
   */
  List<DownloadInfo> getRunningDownloads();

  List<DownloadInfo> getCompletedDownloads();
}
