package com.dratetia.support.download.state;

/**
 * some events for the notify state change
 */
public enum TaskEvent {
  /**
   * add a task to task list
   */
  ADD,
  /**
   * the thread has started
   */
  BEFORE,
  /**
   * task is ready to run
   */
  START,
  /**
   * task is running background(silent download)
   */
  AFTER,
  /**
   * task completed
   */
  COMPLETE,
  /**
   * task cancelled
   */
  CANCEL,
  /**
   * task failed to complete
   */
  FAIL,
  /**
   * task paused
   */
  PAUSE,
  /**
   * task continue to running
   */
  RESUME,
  /**
   * update the download progress;<br>
   * use {@link #UPDATE_NOW} to publish the event immediately
   */
  UPDATE,
  /**
   * update the download progress immediately
   */
  UPDATE_NOW,
  REGISTER_GLOBAL,
  UNREGISTER_GLOBAL,
  REGISTER_SINGLE,
  UNREGISTER_SINGLE,
  /**
   * Dispatched by LocalDownloadSource from its background thread, after it has marked itself
   * initialized.
   */
  DATA_SOURCE_INITIALIZED,;
}
