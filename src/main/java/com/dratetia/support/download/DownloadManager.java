/*
 * Process-wide entry point for downloads, where callers start, pause, cancel and query tasks
 * identified by url and save path, and register callbacks. initialize must run first: it wires a
 * DownloadEventDispatcher and a DownloadScheduler to each other and starts loading the data
 * source. Start, pause and cancel calls that arrive before the data source reports initialized are
 * parked in pendingControls. A single worker thread replays them once the source is ready;
 * otherwise these calls go straight to the scheduler. Callback registration is sent to the
 * dispatcher as events, and this class stores no listeners.
 */
package com.dratetia.support.download;

import android.text.TextUtils;
import android.util.Pair;

import com.dratetia.support.download.callback.DownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.log.DownloadLog;
import com.dratetia.support.download.source.DownloadSource;
import com.dratetia.support.download.state.TaskCommand;
import com.dratetia.support.download.state.TaskEvent;
import com.dratetia.support.download.state.TaskStatus;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile DownloadManager instance = null;

    private DownloadScheduler scheduler;

    private DownloadEventDispatcher dispatcher;

    //用于存放所有的指令
    private BlockingQueue<Pair<DownloadInfo, TaskCommand>> pendingControls = new LinkedBlockingQueue<>();

    /**
     * Guarded by the pendingControls monitor. A new replay worker is started only while this field
     * is null.
     */
    private Thread workerThread = null;

    private DownloadConfig config;

    private DownloadSource dataSource;

    private DownloadManager() {

    }

    /**
     * A task is usable only when both its url and its save path are non-empty. A null downloadInfo
     * throws here.
     */
    private boolean isValidTask(DownloadInfo downloadInfo) {
        return !TextUtils.isEmpty(downloadInfo.getUrl())
                && !TextUtils.isEmpty(downloadInfo.getSavePath());
    }

    /**
     * The unlocked check avoids taking the lock once the instance exists. The second check inside
     * the lock stops two racing threads from each creating an instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public void pause(DownloadInfo downloadInfo) {
        checkInitialized();
        if (!isValidTask(downloadInfo)) {
            DownloadLog.error("url and savePath must not be null or empty");
            return;
        }

        //数据源未初始化时，暂存指令
        if (!dataSource.isInitialized()) {
            enqueueControl(downloadInfo, TaskCommand.PAUSE);
            return;
        }
        scheduler.pauseTask(downloadInfo);
    }

    public boolean unregister(DownloadInfo downloadInfo) {
        if (!isValidTask(downloadInfo)) {
            DownloadLog.warn("url and savePath must not be null or empty");
            return false;
        }
        // Removal is carried out by the dispatcher through an UNREGISTER_SINGLE event, and true
        // only means the event was sent.
        dispatcher.dispatch(TaskEvent.UNREGISTER_SINGLE, downloadInfo);
        return true;
    }

    /**
     * Duplicates are found by object identity, so the same DownloadInfo instance with the same
     * command is queued once. A distinct instance with equal fields is queued again.
     */
    private void enqueueControl(DownloadInfo downloadInfo, final TaskCommand taskCommand) {
        //检查指令是否已经存在
        boolean noExists = true;
        Iterator<Pair<DownloadInfo, TaskCommand>> iterator = pendingControls.iterator();
        while (iterator.hasNext()) {
            Pair<DownloadInfo, TaskCommand> pair = iterator.next();
            if (pair.first == downloadInfo && pair.second == taskCommand) {
                noExists = false;
                break;
            }
        }
        if (noExists) {
            pendingControls.offer(new Pair<>(downloadInfo, taskCommand));
        }

        // The worker checks the data source once a second for up to 10 tries, about ten seconds in
        // all. It then drains every pending command by calling the public method again. Because
        // isInitialized is true by then, each call reaches the scheduler instead of being queued
        // again.
        Runnable worker = new Runnable() {
            @Override
            public void run() {

                //等待数据源加载完毕
                int counter = 0;
                while (counter < 10) {
                    if (dataSource.isInitialized()) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        //do nothing
                    }
                    counter += 1;
                }
                // On timeout the worker slot is cleared first, so a later enqueueControl can start
                // a new worker. The thread then ends with an exception that carries code 13, and
                // the commands stay in the queue.
                if (counter >= 10) {
                    synchronized (pendingControls) {
                        workerThread = null;
                    }
                    throw new RuntimeException(
                            new DownloadException("等待数据源初始化超時", 13));
                }
                //取出所有命令
                Pair<DownloadInfo, TaskCommand> pair;
                while (!pendingControls.isEmpty()) {
                    pair = pendingControls.poll();

                    // CHECK replays getState only to run its checks; the returned state is
                    // discarded.
                    switch (pair.second) {
                        case START:
                            start(pair.first);
                            break;
                        case PAUSE:
                            pause(pair.first);
                            break;
                        case CANCEL:
                            cancel(pair.first);
                            break;
                        case CHECK:
                            getState(pair.first);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        //执行线程不存在时创建执行线程
        synchronized (pendingControls) {
            if (workerThread == null) {
                // The thread is created under the same monitor used on timeout, so two concurrent
                // enqueue calls cannot both start a worker.
                workerThread = new Thread(worker);
                workerThread.start();
            }
        }
    }

    public void start(DownloadInfo downloadInfo) {
        checkInitialized();
        if (!isValidTask(downloadInfo)) {
            DownloadLog.error("url and savePath must not be null or empty");
            // An invalid task also sends UNREGISTER_SINGLE, so a callback registered for that
            // object is dropped.
            dispatcher.dispatch(TaskEvent.UNREGISTER_SINGLE, downloadInfo);
            return;
        }

        //数据源未初始化时，暂存指令
        if (!dataSource.isInitialized()) {
            enqueueControl(downloadInfo, TaskCommand.START);
            return;
        }

        // From here the scheduler decides by current state: an unknown task is queued with an ADD
        // event, a paused one is resumed, and a running one is only logged.
        scheduler.addWaiting(downloadInfo);
    }

    /**
     * 将列表中的任务标记为等待并加入等待队列
     *
     * @param taskInfoList 任务列表
     */
    private void enqueueAll(List<DownloadInfo> taskInfoList) {
        if (taskInfoList == null) {
            return;
        }
        scheduler.markWaiting(taskInfoList);
    }

    public TaskStatus getStateByUrl(String url) {
        // A new DownloadInfo is built from the url and the configured directory. It matches stored
        // tasks only through equals on DownloadInfo, or else through a finished file on disk.
        DownloadInfo downloadInfo = new DownloadInfo(url, config.getDownloadDir());
        return getState(downloadInfo);
    }

    public TaskStatus getState(DownloadInfo downloadInfo) {
        checkInitialized();
        if (!isValidTask(downloadInfo)) {
            DownloadLog.warn("url and savePath must not be null or empty");
            return TaskStatus.UNKNOWN;
        }
        return scheduler.getTaskState(downloadInfo);
    }

    /**
     * 获取下载完成的文件，如果指定url的文件不存在，return null
     */
    public File getCompletedFile(String url) {
        checkInitialized();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The file name is the name generator's digest of the url inside the configured directory,
        // which is the same file DownloadTask reports on completion. A directory at that path does
        // not count.
        File destination = new File(
                config.downloadDir,
                config.nameGenerator.digest(url));
        if (destination.exists() && destination.isFile()) {
            return destination;
        }
        return null;
    }

    public boolean unregisterGlobal(DownloadCallback downloadCallback) {
        if (downloadCallback == null) {
            DownloadLog.warn("downloadingListener is null");
            return false;
        }
        dispatcher.dispatch(TaskEvent.UNREGISTER_GLOBAL, downloadCallback);
        return true;
    }

    private void pauseAll(List<DownloadInfo> taskInfoList) {
        if (taskInfoList == null) {
            return;
        }
        scheduler.markPaused(taskInfoList);
    }

    private void markCompleted(List<DownloadInfo> taskInfoList) {
        if (taskInfoList == null) {
            return;
        }
        scheduler.markCompleted(taskInfoList);
    }

    /**
     * 从数据源恢复任务状态
     */
    public void restoreTasks() {
        // Runs in the order completed, paused, waiting. Only the waiting list enters the queue
        // that the scheduler thread takes from, so only those tasks begin downloading. No events
        // are dispatched for restored tasks.
        markCompleted(dataSource.getCompletedDownloads());
        pauseAll(dataSource.getPausedDownloads());
        enqueueAll(dataSource.getWaitingDownloads());
    }

    /**
     * 根据 url 开始下载任务
     */
    public void startByUrl(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url, config.downloadDir);
        start(downloadInfo);
    }

    public void download(DownloadInfo downloadInfo, DownloadCallback downloadingListener) {
        // The callback is registered before starting so that it receives the events of this start.
        // registerSingle returns false for an invalid task as well as for a null callback.
        if (!registerSingle(downloadInfo, downloadingListener)) {
            DownloadLog.error("downloadingListener is null");
            return;
        }
        start(downloadInfo);
    }

    /**
     * 注册监听器并根据 url 开始下载任务
     */
    public void downloadByUrl(String url, DownloadCallback downloadingListener) {
        DownloadInfo downloadInfo = new DownloadInfo(url, config.downloadDir);
        if (!registerSingle(downloadInfo, downloadingListener)) {
            DownloadLog.warn("downloadingListener is null");
            return;
        }
        start(downloadInfo);
    }

    /**
     * 取消任务
     */
    public void cancel(DownloadInfo downloadInfo) {
        checkInitialized();
        if (!isValidTask(downloadInfo)) {
            DownloadLog.error("url and savePath must not be null or empty");
            return;
        }

        // 数据源未初始化时，暂存指令
        if (!dataSource.isInitialized()) {
            enqueueControl(downloadInfo, TaskCommand.CANCEL);
            return;
        }

        scheduler.cancelTask(downloadInfo);
    }

    public void cancelByUrl(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url, config.getDownloadDir());
        cancel(downloadInfo);
    }

    public boolean registerGlobal(DownloadCallback downloadCallback) {
        if (downloadCallback == null) {
            DownloadLog.warn("downloadingListener is null");
            return false;
        }
        dispatcher.dispatch(TaskEvent.REGISTER_GLOBAL, downloadCallback);
        return true;
    }

    public boolean registerSingle(DownloadInfo downloadInfo, DownloadCallback downloadCallback) {
        if (!isValidTask(downloadInfo)) {
            DownloadLog.warn("url and savePath must not be null or empty");
            return false;
        }

        if (downloadCallback == null) {
            DownloadLog.warn("downloadingListener is null");
            return false;
        }
        // The dispatcher receives both the task and the callback in a single REGISTER_SINGLE
        // event.
        dispatcher.dispatch(TaskEvent.REGISTER_SINGLE, downloadInfo, downloadCallback);
        return true;
    }

    /**
     * config is set only by initialize, so any guarded call made before initialize throws.
     */
    private void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException("DownloadManager must be initialized with configuration before using it");
        }
    }

    /**
     * Synchronized, so concurrent calls create at most one dispatcher and one scheduler. A second
     * call only logs a warning and leaves the first config in place.
     */
    public synchronized void initialize(DownloadConfig config) {
        if (config == null) {
            throw new NullPointerException("DownloadManager can not be initialized with null");
        }
        if (this.config == null) {
            DownloadLog.debug("initialized DownloadManager with configuration");
            this.config = config;
            this.dataSource = config.database;
            // The dispatcher and scheduler refer to each other, so both are built before either
            // setter runs. The new DownloadRegistry is not stored.
            dispatcher = new DownloadEventDispatcher();
            scheduler = new DownloadScheduler(config);
            new DownloadRegistry(config);

            dispatcher.setStateController(scheduler);
            scheduler.setDispatcher(dispatcher);
            // Data source loading starts last, after the wiring, and receives the dispatcher.
            // Until the source reports initialized, pause, start and cancel calls are queued.
            dataSource.initialize(dispatcher);
        } else {
            DownloadLog.warn("Try to initialized DownloadManager which has been initialized. " +
                    "To re-init DownloadManager with new configuration call DownloaderManager.destroy() at first.");
        }
    }

    public String getDownloadDir() {
        checkInitialized();
        File dir = new File(config.downloadDir);
        // Creates the directory and any missing parents before the configured path is returned.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return config.downloadDir;
    }
}
