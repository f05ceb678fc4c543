package com.dratetia.support.download.state;

/**
 * Lifecycle states of a download task. BEFORE, RUNNING and AFTER match the TaskEvent values of the
 * same names.
 */
public enum TaskStatus {
  /**
   * the task is waiting for run;<br>
   */
  WAITING,
  /**
   * the task has start to run, but has not start connecting to server
   */
  BEFORE,
  /**
   * the task is running;<br>
   * the thread has start run and connecting to server
   */
  RUNNING,
  /**
   * the task is now in background, silent download
   */
  AFTER,
  /**
   * the task has completed;<br>
   */
  COMPLETED,
  /**
   * the task has stopped
   */
  PAUSED,
  /**
   * the task has cancelled
   */
  CANCELED,
  /**
   * the task failed to run
   */
  FAILED,
  SILENT,
  /**
   * task is running in sync mode
   */
  SYNC,
  /**
   * task status unknown
   */
  UNKNOWN,;
}
