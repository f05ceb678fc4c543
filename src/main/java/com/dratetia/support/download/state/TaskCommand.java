package com.dratetia.support.download.state;

/**
 * Commands for a download task; CHECK asks whether it has already completed.
 */
public enum TaskCommand {
  /**
   * start the download task
   */
  START,
  /**
   * pause the download task
   */
  PAUSE,
  /**
   * cancel the download task
   */
  CANCEL,
  /**
   * check if the download task is completed
   */
  CHECK,
}
