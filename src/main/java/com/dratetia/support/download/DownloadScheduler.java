/*
 * Tracks each task's state in four collections: a waiting queue, a map of running DownloadTask
 * objects, and completed and paused lists. Tasks move between these collections through the
 * transition table in changeState. A background thread started by the constructor takes tasks from
 * the waiting queue, wraps each one in a DownloadTask and submits it to a 10-thread pool, but only
 * while fewer than maxConcurrent are active. activeCount is raised when a task is submitted and
 * lowered only in the SILENT branch of changeState. Events for each transition go out through the
 * dispatcher supplied by setDispatcher.
 */
package com.dratetia.support.download;

import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.log.DownloadLog;
import com.dratetia.support.download.state.TaskEvent;
import com.dratetia.support.download.state.TaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载调度器
 * 管理所有下载任务的状态
 */
public class DownloadScheduler {

    // 用于存放等待的下载任务
    private volatile BlockingQueue<DownloadInfo> waitingQueue;

    // 用于存放正在执行的任务
    private volatile Map<DownloadInfo, DownloadTask> runningTasks;

    // 用于存放完成的任务
    private volatile List<DownloadInfo> completedTasks;

    // 用于存放暂停的任务
    private volatile List<DownloadInfo> pausedTasks;

    // 用于存放任务的执行线程
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    // 用于对事件分发
    private DownloadEventDispatcher dispatcher;

    // 用于统计活动线程个数
    private AtomicInteger activeCount;

    // 最大同时下载数
    private int maxConcurrent = 3;

    // 下载配置
    private DownloadConfig config;

    /**
     * Thread-safe collection types are used because the scheduler thread, the pool threads and the
     * callers all touch these collections.
     */
    DownloadScheduler(final DownloadConfig config) {
        this.waitingQueue = new LinkedBlockingQueue<>();
        this.runningTasks = new ConcurrentHashMap<>();
        this.completedTasks = Collections.synchronizedList(new ArrayList<DownloadInfo>());
        this.pausedTasks = Collections.synchronizedList(new ArrayList<DownloadInfo>());
        this.config = config;
        activeCount = new AtomicInteger(0);

        // nextTask never returns null, so the loop in run never ends and this thread lives for the
        // rest of the process.
        Runnable schedulerTask = new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo;
                while ((downloadInfo = nextTask()) != null) {
                    DownloadTask task = new DownloadTask(downloadInfo, config, dispatcher);
                    // The task is placed in runningTasks before it is submitted, so the BEFORE,
                    // RUNNING and AFTER branches of changeState can reach it to pause or cancel
                    // it.
                    runningTasks.put(downloadInfo, task);
                    activeCount.getAndIncrement();
                    executor.submit(task);
                }
            }

            DownloadInfo nextTask() {
                DownloadInfo downloadInfo;
                while (true) {
                    // At the limit, 3 by default, the thread sleeps one second and checks again
                    // instead of waiting on a signal. With three tasks active, a fourth waiting
                    // task starts up to a second after one of them is released in the SILENT
                    // branch.
                    if (activeCount.get() >= maxConcurrent) {
                        try {
                            // 等待1秒钟，等待当前线程任务被完成
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // ignored
                        }
                    } else {
                        try {
                            // take blocks until a task is offered. Any exception, including an
                            // interruption, is swallowed, and the loop retries.
                            downloadInfo = waitingQueue.take();
                            if (downloadInfo == null) {
                                continue;
                            }
                            DownloadLog.debug("get downloadInfo, url: " + downloadInfo.getUrl());
                            return downloadInfo;
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
        };

        //开始执行任务
        new Thread(schedulerTask).start();
    }

    void cancelTask(DownloadInfo downloadInfo) {
        changeState(TaskStatus.CANCELED, downloadInfo);
    }

    /**
     * 获取任务当前的状态
     */
    TaskStatus getTaskState(DownloadInfo downloadInfo) {
        // When the status stored on the DownloadInfo is set, it wins, and the collections are
        // consulted only for UNKNOWN. BEFORE, AFTER and SILENT can only be returned from this
        // stored status, because the checks below never yield them.
        if (downloadInfo.getStatus() != TaskStatus.UNKNOWN) {
            return downloadInfo.getStatus();
        }
        // The checks run in the order waiting, running, completed, paused and use equals on
        // DownloadInfo, so the first match wins.
        if (waitingQueue.contains(downloadInfo)) {
            return TaskStatus.WAITING;
        } else if (runningTasks.containsKey(downloadInfo)) {
            return TaskStatus.RUNNING;
        } else if (completedTasks.contains(downloadInfo)) {
            return TaskStatus.COMPLETED;
        } else if (pausedTasks.contains(downloadInfo)) {
            return TaskStatus.PAUSED;
        } else {
            // A task that no collection knows still counts as COMPLETED when its digest-named file
            // exists in the save path. For example, starting such a url takes the COMPLETED to
            // WAITING branch and downloads it again.
            File destination = new File(
                    downloadInfo.getSavePath(),
                    config.getNameGenerator().digest(
                            downloadInfo.getUrl()));
            if (destination.exists() && destination.isFile()) {
                return TaskStatus.COMPLETED;
            }
        }

        return TaskStatus.UNKNOWN;
    }

    void pauseTask(DownloadInfo downloadInfo) {
        changeState(TaskStatus.PAUSED, downloadInfo);
    }

    void addWaiting(DownloadInfo downloadInfo) {
        changeState(TaskStatus.WAITING, downloadInfo);
    }

    /**
     * The current state from getTaskState picks a case, and newState picks the action within it.
     * Unsupported pairs throw DownloadException with code 1, which is caught at the end and sent
     * as a FAIL event, so callers never see an exception. Current states without a case, such as
     * CANCELED or FAILED, do nothing.
     */
    void changeState(TaskStatus newState, DownloadInfo downloadInfo) {
        try {
            TaskStatus currentState = getTaskState(downloadInfo);
            switch (currentState) {
                case UNKNOWN:
                    // Only WAITING can start an unknown task. ADD is dispatched before the offer,
                    // so listeners learn of the task before the scheduler thread can take it.
                    if (newState == TaskStatus.WAITING) {
                        // 发送 Add 事件
                        dispatcher.dispatch(TaskEvent.ADD, downloadInfo);
                        // 加入等待队列
                        waitingQueue.offer(downloadInfo);
                    } else {
                        throw new DownloadException(
                                "unsupported task control: UNKNOWN->" + newState, 1);
                    }
                    break;
                case WAITING:
                    // Cancelling a waiting task only removes it from the queue, because no
                    // DownloadTask exists for it yet.
                    if (newState == TaskStatus.CANCELED) {
                        // 发送 Cancel 事件
                        dispatcher.dispatch(TaskEvent.CANCEL, downloadInfo);
                        // 移除任务
                        waitingQueue.remove(downloadInfo);
                    } else if (newState == TaskStatus.PAUSED) {
                        // 发送 Pause 事件
                        dispatcher.dispatch(TaskEvent.PAUSE, downloadInfo);
                        // 添加到暂停队列
                        pausedTasks.add(downloadInfo);
                        // 从任务队列移除
                        waitingQueue.remove(downloadInfo);
                    } else {
                        throw new DownloadException(
                                "unsupported task control: WAITING->" + newState, 1);
                    }
                    break;
                case BEFORE:
                    // For BEFORE, RUNNING and AFTER the task is looked up in runningTasks and
                    // cancel or pause is forwarded to it. DownloadTask then dispatches the CANCEL
                    // or PAUSE event itself, so no event is sent here.
                    if (newState == TaskStatus.RUNNING) {
                        // 任务已启动，什么都不做
                    } else if (newState == TaskStatus.CANCELED) {
                        // 取消任务
                        runningTasks.get(downloadInfo).cancel();
                    } else if (newState == TaskStatus.PAUSED) {
                        // 暂停任务
                        runningTasks.get(downloadInfo).pause();
                    } else if (newState == TaskStatus.WAITING) {
                        // 该任务正在运行，不允许添加
                        DownloadLog.error(
                                "the task is running, ignore the new task!" + downloadInfo.getUrl());
                    } else {
                        throw new DownloadException(
                                "unsupported task control: BEFORE->" + newState, 1);
                    }
                    break;
                case RUNNING:
                    if (newState == TaskStatus.AFTER) {
                        // 任务已执行完毕，什么都不做
                    } else if (newState == TaskStatus.CANCELED) {
                        // 取消任务
                        runningTasks.get(downloadInfo).cancel();
                    } else if (newState == TaskStatus.PAUSED) {
                        // 暂停任务
                        runningTasks.get(downloadInfo).pause();
                    } else if (newState == TaskStatus.WAITING) {
                        // 该任务正在运行，不允许添加
                        DownloadLog.error(
                                "the task is running, ignore the new task!" + downloadInfo.getUrl());
                    } else {
                        throw new DownloadException(
                                "unsupported task control: RUNNING->" + newState, 1);
                    }
                    break;
                case AFTER:
                    if (newState == TaskStatus.COMPLETED) {
                        // 任务已完成，什么都不做
                    } else if (newState == TaskStatus.CANCELED) {
                        // 取消任务
                        runningTasks.get(downloadInfo).cancel();
                    } else if (newState == TaskStatus.PAUSED) {
                        // 暂停任务
                        runningTasks.get(downloadInfo).pause();
                    } else if (newState == TaskStatus.WAITING) {
                        // 该任务正在运行，不允许添加
                        DownloadLog.error(
                                "the task is running, ignore the new task!" + downloadInfo.getUrl());
                    } else {
                        throw new DownloadException(
                                "unsupported task control: AFTER->" + newState, 1);
                    }
                    break;
                case PAUSED:
                    // Resuming sends RESUME and puts the task back in the waiting queue for the
                    // scheduler thread.
                    if (newState == TaskStatus.WAITING) {
                        // 发送 Resume 事件
                        dispatcher.dispatch(TaskEvent.RESUME, downloadInfo);
                        // 添加到任务队列
                        waitingQueue.offer(downloadInfo);
                        // 从暂停队列移除
                        pausedTasks.remove(downloadInfo);
                    } else if (newState == TaskStatus.CANCELED) {
                        //发送 Cancel 事件
                        dispatcher.dispatch(TaskEvent.CANCEL, downloadInfo);
                        // 从暂停队列移除
                        pausedTasks.remove(downloadInfo);
                    } else {
                        throw new DownloadException(
                                "unsupported task control: PAUSED->" + newState, 1);
                    }
                    break;
                case COMPLETED:
                    // A completed task can be downloaded again: it re-enters the queue with an ADD
                    // event, just like a new task.
                    if (newState == TaskStatus.WAITING) {
                        // 发送任务添加事件
                        dispatcher.dispatch(TaskEvent.ADD, downloadInfo);
                        waitingQueue.offer(downloadInfo);
                        // 从已完成队列移除
                        completedTasks.remove(downloadInfo);
                    } else if (newState == TaskStatus.CANCELED) {
                        // 发送任务取消事件
                        dispatcher.dispatch(TaskEvent.CANCEL, downloadInfo);
                        completedTasks.remove(downloadInfo);
                    } else {
                        throw new DownloadException(
                                "unsupported task control: COMPLETED->" + newState, 1);
                    }
                    break;
                // In each of its four outcomes SILENT removes the task from runningTasks and frees
                // one slot for nextTask. Only COMPLETED and PAUSED also record the task in a list.
                case SILENT:
                    if (newState == TaskStatus.COMPLETED) {
                        completedTasks.add(downloadInfo);
                        runningTasks.remove(downloadInfo);
                        activeCount.getAndDecrement();
                    } else if (newState == TaskStatus.CANCELED) {
                        runningTasks.remove(downloadInfo);
                        activeCount.getAndDecrement();
                    } else if (newState == TaskStatus.PAUSED) {
                        pausedTasks.add(downloadInfo);
                        runningTasks.remove(downloadInfo);
                        activeCount.getAndDecrement();
                    } else if (newState == TaskStatus.FAILED) {
                        runningTasks.remove(downloadInfo);
                        activeCount.getAndDecrement();
                    } else {
                        throw new DownloadException(
                                "unsupported task control: SILENT->" + newState, 1);
                    }
                    break;
                default:
                    break;
            }
        } catch (DownloadException e) {
            // Every unsupported transition in this method reports error code 1.
            dispatcher.dispatch(TaskEvent.FAIL, downloadInfo, e);
        }
    }

    /**
     * Used on restore. The status is set and the task queued directly, with no event sent.
     */
    void markWaiting(List<DownloadInfo> taskInfoList) {
        for (DownloadInfo downloadInfo : taskInfoList) {
            // 设置状态为 WAITING
            downloadInfo.setStatus(TaskStatus.WAITING);
            // 添加到等待队列
            waitingQueue.offer(downloadInfo);
        }
    }

    /**
     * The stored PAUSED status lets a later start take the PAUSED to WAITING resume branch.
     */
    void markPaused(List<DownloadInfo> taskInfoList) {
        for (DownloadInfo downloadInfo : taskInfoList) {
            // 设置状态为 PAUSED
            downloadInfo.setStatus(TaskStatus.PAUSED);
            // 添加到暂停队列
            pausedTasks.add(downloadInfo);
        }
    }

    /**
     * changeState and every new DownloadTask use this reference, so it must be set before any task
     * is queued or controlled.
     */
    void setDispatcher(DownloadEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The stored COMPLETED status lets a later start take the COMPLETED to WAITING branch and
     * download again.
     */
    void markCompleted(List<DownloadInfo> taskInfoList) {
        for (DownloadInfo downloadInfo : taskInfoList) {
            // 设置状态为 COMPLETED
            downloadInfo.setStatus(TaskStatus.COMPLETED);
            // 添加到已完成队列
            completedTasks.add(downloadInfo);
        }
    }
}
