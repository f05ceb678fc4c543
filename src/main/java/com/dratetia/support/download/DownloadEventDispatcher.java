/*
 * Receives task lifecycle, progress and listener-registration events through dispatch, updates
 * each DownloadInfo's status, and forwards the event to callbacks. A task with per-task listeners
 * notifies only those; otherwise the event goes to every global listener. Most callbacks are
 * posted to a Handler, while the prepare and file-verify hooks run synchronously on the calling
 * thread and turn a thrown DownloadException into a failure. Progress is buffered per task and
 * flushed at most once per 1.5 s across all tasks. Cancel, complete and fail consult the
 * DownloadScheduler given to setStateController, then drop the task's buffered progress and
 * per-task listeners.
 */
package com.dratetia.support.download;

import android.os.Handler;

import com.dratetia.support.download.callback.DownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.log.DownloadLog;
import com.dratetia.support.download.state.TaskEvent;
import com.dratetia.support.download.state.TaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载状态调度及事件分发
 */
public class DownloadEventDispatcher {
    /** 内部handler */
    private Handler handler = new Handler();
    /** 全局监听器 */
    private List<DownloadCallback> globalListeners = new ArrayList<>();
    /** 单url监听器 */
    private Map<DownloadInfo, List<DownloadCallback>> singleListeners = new HashMap<>();
    /** 下载进度缓存 */
    private Map<DownloadInfo, long[]> pendingProgress = new ConcurrentHashMap<>();

    /** 用于控制回调频率： 上一次进度回调的时间戳，期望每1.5S回调一次 progress */
    private long lastNotifyTime = 0;
    /** 用于控制回调频率：上一次调用onUpdate()的时间戳 */
    private long lastUpdateTime = 0;
    /** 队列控制器 */
    private DownloadScheduler stateController;

    /**
     * Package-private, so instances are made inside this package. The Handler field uses the
     * no-argument constructor, so it binds to the Looper of the thread that creates this object,
     * and all posted callbacks run on that thread; that thread must have a Looper.
     * setStateController must be called before a CANCEL, COMPLETE, FAIL or PAUSE event is
     * dispatched, since those handlers call the scheduler and would throw NullPointerException
     * while it is null.
     */
    DownloadEventDispatcher() {
    }

    /**
     * Marks the task WAITING and posts one callback per listener, chosen by the routing rule used
     * throughout: the task's per-task listeners if it has any, else the global ones. Lookups rely
     * on DownloadInfo's equals and hashCode, since it is the map key.
     */
    private void onAdded(final DownloadInfo info) {
        info.setStatus(TaskStatus.WAITING);

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(info);
                    }
                });
            }
        }

        // The two branches exclude each other, so a callback registered both globally and for this
        // task still gets a single call.
        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadCallback listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(info);
                    }
                });
            }
        }
        DownloadLog.info("onAdded -- url: " + info.getUrl());
    }

    /**
     * If the scheduler still counts the task as BEFORE, RUNNING or AFTER, the status is SILENT
     * while changeState moves it to CANCELED; either way the status ends as CANCELED.
     */
    private void onCanceled(final DownloadInfo info) {
        TaskStatus state = stateController.getTaskState(info);
        if (state == TaskStatus.BEFORE || state == TaskStatus.RUNNING || state == TaskStatus.AFTER) {
            info.setStatus(TaskStatus.SILENT);
            stateController.changeState(TaskStatus.CANCELED, info);
        }
        info.setStatus(TaskStatus.CANCELED);

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWait(info);
                    }
                });
            }

        }

        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadCallback listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWait(info);
                    }
                });
            }

        }
        // Listeners were read before this point; afterwards the task's buffered progress and
        // per-task listeners are gone, so any later event for the same DownloadInfo reaches the
        // global listeners instead.
        DownloadLog.info("onCanceled -- url: " + info.getUrl());
        removeProgress(info);
        unregisterSingle(info);
    }


    /**
     * 回调控制器
     */
    public void dispatch(TaskEvent eventType, Object... args) {

        // Each case checks argument count and runtime types and silently ignores a mismatch; for
        // example UPDATE sent with int values boxes them as Integer, fails the instanceof Long
        // test, and no progress is delivered.
        switch (eventType) {
            case ADD:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    onAdded(info);
                }
                break;

            case BEFORE:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    onBefore(info);
                }
                break;
            case START:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    onStarted(info);
                }
                break;
            case AFTER:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof File) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    File file = (File) args[1];
                    onAfter(info,file);
                }
                break;
            case COMPLETE:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof File) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    File file = (File) args[1];
                    onCompleted(info, file);
                }
                break;
            case CANCEL:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    onCanceled(info);
                }
                break;
            case FAIL:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof DownloadException) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    DownloadException err = (DownloadException) args[1];
                    onFailed(info, err);
                }
                break;
            case PAUSE:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    onPaused(info);
                }
                break;
            case RESUME:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    onResumed(info);
                }
                break;
            case UPDATE:
                // The casts unbox the Long arguments; current and total are passed on as given,
                // with no check that current is at most total.
                if (args.length == 3 && args[0] instanceof DownloadInfo && args[1] instanceof Long && args[2] instanceof Long) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    long current = (long) args[1];
                    long total = (long) args[2];
                    onUpdate(info, current, total);
                }
                break;
            case UPDATE_NOW:
                if (args.length == 3 && args[0] instanceof DownloadInfo && args[1] instanceof Long && args[2] instanceof Long) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    long current = (long) args[1];
                    long total = (long) args[2];
                    onUpdateNow(info, current, total);
                }
                break;
            case REGISTER_GLOBAL:
                if (args.length == 1 && args[0] instanceof DownloadCallback) {
                    DownloadCallback callback = (DownloadCallback) args[0];
                    registerGlobal(callback);
                }
                break;
            case UNREGISTER_GLOBAL:
                if (args.length == 1 && args[0] instanceof DownloadCallback) {
                    DownloadCallback callback = (DownloadCallback) args[0];
                    unregisterGlobal(callback);
                }
                break;
            case REGISTER_SINGLE:
                if (args.length == 2 && args[0] instanceof DownloadInfo && args[1] instanceof DownloadCallback) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    DownloadCallback callback = (DownloadCallback) args[1];
                    registerSingle(info, callback);
                }
                break;
            case UNREGISTER_SINGLE:
                if (args.length == 1 && args[0] instanceof DownloadInfo) {
                    DownloadInfo info = (DownloadInfo) args[0];
                    unregisterSingle(info);
                }
                break;
            // Ignores args entirely and hands off to the DownloadManager singleton to restore
            // tasks.
            case DATA_SOURCE_INITIALIZED:
                DownloadManager.getInstance().restoreTasks();
                break;
        }

    }

    /**
     * Applies the same scheduler transition as cancel, targeting COMPLETED, then flushes buffered
     * progress before the completion callback; both are posted to the same Handler in order, so
     * listeners see the final progress first.
     */
    private void onCompleted(final DownloadInfo info, final File file) {
        TaskStatus state = stateController.getTaskState(info);
        if (state == TaskStatus.BEFORE || state == TaskStatus.RUNNING || state == TaskStatus.AFTER) {
            info.setStatus(TaskStatus.SILENT);
            stateController.changeState(TaskStatus.COMPLETED, info);
        }
        info.setStatus(TaskStatus.COMPLETED);

        /*当下载结束时，因为进度会有延迟， 就手动将进度更新到100%*/
        if (pendingProgress.containsKey(info)) {
            long[] progress = pendingProgress.get(info);
            // Passes total for both arguments so listeners see 100%: buffered figures {400, 1000}
            // are sent as onProgress(info, 1000, 1000).
            onUpdateNow(info, progress[1], progress[1]);
        }

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(info, file);
                    }
                });
            }
        }

        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadCallback listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(info, file);
                    }
                });
            }
        }
        DownloadLog.info("onCompleted -- url " + info.getUrl());
        removeProgress(info);
        unregisterSingle(info);
    }

    /**
     * Bypasses the 1.5 s throttle and leaves the buffer untouched, sending the given figures at
     * once with the usual single-or-global routing.
     */
    private void onUpdateNow(final DownloadInfo info, final long current, final long total) {
        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(info, current, total);
                    }
                });
            }
        }

        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadCallback listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(info, current, total);
                    }
                });
            }
        }
        DownloadLog.info("onUpdateNow -- url: " + info.getUrl());
    }


    /**
     * Runs synchronously on the dispatching thread, calls only the first per-task listener, and
     * does nothing for a task without one; a DownloadException from onPrepare becomes a failure,
     * which also removes the task's per-task listeners.
     */
    private void onBefore(final DownloadInfo info) {
        info.setStatus(TaskStatus.BEFORE);

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            // The list holds at least one entry, since registerSingle creates it with one listener
            // and entries are only ever removed as a whole.
            final DownloadCallback listener = listeners.get(0);
            try {
                listener.onPrepare(info);
            } catch (DownloadException e) {
                onFailed(info,e);
            }
        }
    }

    /**
     * Same pattern as onBefore for the file-verification hook: status AFTER, first per-task
     * listener only, called synchronously, and a thrown DownloadException is routed to onFailed.
     */
    private void onAfter(final DownloadInfo info, final File file) {
        info.setStatus(TaskStatus.AFTER);

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            final DownloadCallback listener = listeners.get(0);
            try {
                listener.onFileVerify(info,file);
            } catch (DownloadException e) {
                onFailed(info,e);
            }
        }
    }

    /**
     * 注销全局监听
     */
    private void unregisterGlobal(DownloadCallback listener) {
        // List.remove(Object) drops only the first equal entry, so a listener registered twice
        // stays registered once.
        if (globalListeners.contains(listener)) {
            globalListeners.remove(listener);
            DownloadLog.info("global listener unregistered!");
        } else {
            DownloadLog.warn("global listener unregistered failed!");
        }
    }

    /**
     * Moves the task to FAILED through the scheduler the same way as cancel and complete, posts
     * onError with the exception, logs its message, then clears the task's buffered progress and
     * per-task listeners.
     */
    private void onFailed(final DownloadInfo info, final DownloadException e) {
        TaskStatus state = stateController.getTaskState(info);
        if (state == TaskStatus.BEFORE || state == TaskStatus.RUNNING || state == TaskStatus.AFTER) {
            info.setStatus(TaskStatus.SILENT);
            stateController.changeState(TaskStatus.FAILED, info);
        }
        info.setStatus(TaskStatus.FAILED);

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(info, e);
                    }
                });
            }
        }

        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadCallback listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(info, e);
                    }
                });
            }
        }
        DownloadLog.error("onFailed -- url: " + info.getUrl() + " cause: " + e.getMessage());
        removeProgress(info);
        unregisterSingle(info);
    }

    /**
     * Each call stores the latest {current, total} for its task and overwrites older figures. A
     * flush happens only when more than 1500 ms passed since the last one, and that clock is
     * shared by all tasks. lastNotifyTime starts at 0, so the first update always flushes. For
     * example, after a flush at 10000 ms, updates at 10800 and 11400 are only stored, and the one
     * at 11600 (diff 1600) sends the newest figures of every pending task, each to its own
     * listeners or, when it has none, to the global ones. Figures still held when updates stop
     * reach listeners only through onUpdateNow on completion or pause.
     */
    private void onUpdate(final DownloadInfo info, final long current, final long total) {
        lastUpdateTime = System.currentTimeMillis();
        long diff = lastUpdateTime - lastNotifyTime;
        // Stored before the time check so an update that does not flush still leaves its newest
        // figures for the next flush or for pause and completion.
        pendingProgress.put(info, new long[]{current, total});

        // Strictly greater: a gap of exactly 1500 ms does not flush.
        if (diff > 1500) {
            lastNotifyTime = lastUpdateTime;

            if (!pendingProgress.isEmpty()) {
                if (!singleListeners.isEmpty() && !pendingProgress.isEmpty()) {
                    Collection<List<DownloadCallback>> datas = singleListeners.values();

                    for (List<DownloadCallback> data : datas) {
                        for (final DownloadCallback listener : data) {
                            for (final Map.Entry<DownloadInfo, long[]> entry : pendingProgress.entrySet()) {
                                final DownloadInfo key = entry.getKey();
                                final long[] value = entry.getValue();
                                // Reference comparison keeps only the entries whose per-task list
                                // is the one being walked, so each pending task reaches just its
                                // own listeners; a task with no per-task list gets null here and
                                // matches none.
                                if (singleListeners.get(key) != data) {
                                    continue;
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(key, value[0], value[1]);
                                    }
                                });
                                DownloadLog.info("onUpdate -- url: " + entry.getKey().getUrl());
                            }
                        }
                    }
                }

                if (!globalListeners.isEmpty() && !pendingProgress.isEmpty()) {
                    for (final DownloadCallback listener : globalListeners) {
                        for (final Map.Entry<DownloadInfo, long[]> entry : pendingProgress.entrySet()) {
                            final DownloadInfo key = entry.getKey();
                            final long[] value = entry.getValue();
                            // Tasks with per-task listeners were handled above and are skipped, so
                            // no task's figures go to both groups.
                            if (singleListeners.containsKey(key)) {
                                continue;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(key, value[0], value[1]);
                                }
                            });
                            DownloadLog.info("onUpdate -- url: " + entry.getKey().getUrl());
                        }
                    }
                }
                // Clears every task's figures, including tasks with no listener at all, so nothing
                // is resent on the next flush.
                pendingProgress.clear();
            }
        }
    }

    /**
     * Called after cancel, complete and fail, so a finished task's last figures are not sent by a
     * later flush.
     */
    private void removeProgress(DownloadInfo info) {
        if (pendingProgress.containsKey(info)) {
            pendingProgress.remove(info);
        }
    }

    /**
     * Removes all per-task listeners of the task at once; a missing entry only logs a warning.
     */
    private void unregisterSingle(DownloadInfo info) {
        if (singleListeners.containsKey(info)) {
            singleListeners.remove(info);
            DownloadLog.info("single listener unregistered! -- url: "+ info.getUrl());
        } else {
            DownloadLog.warn("single listener unregistered failed! -- url: "+ info.getUrl());
        }
    }

    /**
     * Moves the task to PAUSED through the scheduler like the other end states, then sends its
     * buffered current and total as stored, not forced to total as on completion, before the pause
     * callback.
     */
    private void onPaused(final DownloadInfo info) {
        TaskStatus taskState = stateController.getTaskState(info);
        if (taskState == TaskStatus.BEFORE || taskState == TaskStatus.RUNNING || taskState == TaskStatus.AFTER) {
            info.setStatus(TaskStatus.SILENT);
            stateController.changeState(TaskStatus.PAUSED, info);
        }
        info.setStatus(TaskStatus.PAUSED);

        /*当下载暂停时，因为进度会有delay， 就手动将进度更新*/
        if (pendingProgress.containsKey(info)) {
            long[] progress = pendingProgress.get(info);
            onUpdateNow(info, progress[0], progress[1]);
        }

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPause(info);
                    }
                });
            }
        }

        if (!singleListeners.containsKey(info)) {
            if (!globalListeners.isEmpty()) {
                for (final DownloadCallback listener : globalListeners) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause(info);
                        }
                    });
                }
            }
            DownloadLog.info("onPaused -- url: " + info.getUrl());
            removeProgress(info);
        }
    }

    /**
     * Sets the status back to WAITING and posts one callback per routed listener; buffered
     * progress and per-task listeners are kept.
     */
    private void onResumed(final DownloadInfo info) {
        info.setStatus(TaskStatus.WAITING);

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRemove(info);
                    }
                });
            }
        }

        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadCallback listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRemove(info);
                    }
                });
            }
        }
        DownloadLog.info("onResumed -- url: " + info.getUrl());
    }

    /**
     * Sets status RUNNING and posts onStart to the routed listeners; the scheduler is not called
     * here.
     */
    private void onStarted(final DownloadInfo info) {
        info.setStatus(TaskStatus.RUNNING);

        if (!singleListeners.isEmpty() && singleListeners.containsKey(info)) {
            List<DownloadCallback> listeners = singleListeners.get(info);
            for (final DownloadCallback listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(info);
                    }
                });
            }
        }

        if (!singleListeners.containsKey(info) && !globalListeners.isEmpty()) {
            for (final DownloadCallback listener : globalListeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(info);
                    }
                });
            }
        }

        DownloadLog.info("onStarted -- url: " + info.getUrl());
    }

    /**
     * 注册全局监听
     */
    private void registerGlobal(DownloadCallback listener) {
        // No duplicate check: adding the same callback twice makes it receive every global event
        // twice.
        globalListeners.add(listener);
        DownloadLog.info("global listener registered!");
    }

    /**
     * 注册单任务监听
     */
    private void registerSingle(DownloadInfo info, DownloadCallback listener) {

        // Appends to the task's existing list or creates a one-element list, so per-task lists are
        // never empty; duplicates are kept, as with global listeners.
        if (singleListeners.containsKey(info)) {
            List<DownloadCallback> callbacks = singleListeners.get(info);
            callbacks.add(listener);
        } else {
            List<DownloadCallback> callbacks = new ArrayList<>();
            callbacks.add(listener);
            singleListeners.put(info, callbacks);
        }
        DownloadLog.info("single listener registered! -- url: "+ info.getUrl());
    }

    /**
     * Supplies the scheduler used by the cancel, complete, fail and pause handlers; the value its
     * getTaskState returns decides whether changeState is called.
     */
    void setStateController(DownloadScheduler downloadStateController) {
        stateController = downloadStateController;
    }
}
