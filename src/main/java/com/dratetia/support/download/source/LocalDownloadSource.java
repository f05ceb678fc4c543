/*
 * Provides one shared download source: initialize sets the ready flag on a new thread and then
 * dispatches DATA_SOURCE_INITIALIZED, and every list getter returns a new empty list, so no tasks
 * are restored.
 */
package com.dratetia.support.download.source;

import com.dratetia.support.download.DownloadEventDispatcher;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.state.TaskEvent;

import java.util.ArrayList;
import java.util.List;

public class LocalDownloadSource implements DownloadSource {

  private static volatile LocalDownloadSource instance;
  private volatile boolean initialized = false;

  private LocalDownloadSource() {
  }

  public static LocalDownloadSource getInstance() {

    // Double-checked locking: the volatile field makes the unlocked read see a fully built
    // instance, and the check inside the lock stops racing threads each creating one.
    if (instance == null) {
      synchronized (LocalDownloadSource.class) {
        if (instance == null) {
          instance = new LocalDownloadSource();
        }
      }
    }
    return instance;
  }

  @Override
  public void initialize(final DownloadEventDispatcher dispatcher) {

    Runnable task = new Runnable() {
      @Override
      public void run() {

        // Set before dispatching so listeners reacting to the event already see isInitialized()
        // return true.
        initialized = true;

        dispatcher.dispatch(TaskEvent.DATA_SOURCE_INITIALIZED);
      }
    };

    new Thread(task).start();
  }

  @Override
  public boolean isInitialized() {
    return initialized;
  }

  @Override
  public List<DownloadInfo> getPausedDownloads() {
    return new ArrayList<>();
  }

  @Override
  public List<DownloadInfo> getWaitingDownloads() {
    return new ArrayList<>();
  }

  @Override
  public List<DownloadInfo> getRunningDownloads() {
    return new ArrayList<>();
  }

  @Override
  public List<DownloadInfo> getCompletedDownloads() {
    return new ArrayList<>();
  }
}
