/*
 * Runs one download on a pool thread and reports its lifecycle as dispatcher events. The order is
 * BEFORE, START, then the downloader's progress as UPDATE, then AFTER and COMPLETE, or FAIL if a
 * DownloadException is thrown. cancel and pause may be called from another thread. They set
 * volatile flags that run checks between steps, stop this task's downloader and dispatch their own
 * event.
 */
package com.dratetia.support.download;

import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.state.TaskEvent;
import com.dratetia.support.download.task.Downloader;

import java.io.File;

/**
 * 下载任务类，调用实际的下载工具类，并对回调进行管理
 */
final class DownloadTask implements Runnable {

    private final DownloadInfo info;

    private final DownloadConfig config;

    private final Downloader downloader;

    // 进度观察者
    private Downloader.ProgressListener progressListener;

    // 取消标记
    private volatile boolean cancelled = false;

    // 暂停标记
    private volatile boolean paused = false;

    // 事件分发器
    private DownloadEventDispatcher dispatcher;

    /**
     * The configured downloader is not used directly: the task works on the object returned by
     * copy(), and pause and cancel go to that object.
     */
    DownloadTask(DownloadInfo info, DownloadConfig config, final DownloadEventDispatcher eventDispatcher) {
        this.info = info;
        this.config = config;
        this.dispatcher = eventDispatcher;

        // 为当前任务生成下载工具
        this.downloader = config.downloaderFactory.copy();

        this.progressListener = new Downloader.ProgressListener() {
            @Override
            public void onProgress(final DownloadInfo info, final long current, final long total) {
                // Progress is passed straight through as an UPDATE event carrying the current and
                // total counts.
                eventDispatcher.dispatch(TaskEvent.UPDATE, info, current, total);
            }
        };
    }

    private void notifyFinished() {
        File destination
                = new File(info.getSavePath(), config.getNameGenerator().digest(info.getUrl()));
        // AFTER and COMPLETE both carry the expected output file, the url's digest inside the save
        // path, which is the same name getCompletedFile looks for.
        dispatcher.dispatch(TaskEvent.AFTER, info, destination);
    }

    private void notifyBefore() {
        dispatcher.dispatch(TaskEvent.BEFORE, info);
    }

    private void notifyCancel() {
        dispatcher.dispatch(TaskEvent.CANCEL, info);
    }

    private void notifyComplete() {
        File destination
                = new File(info.getSavePath(), config.getNameGenerator().digest(info.getUrl()));
        dispatcher.dispatch(TaskEvent.COMPLETE, info, destination);
    }

    private void notifyFailure(final com.dratetia.support.download.DownloadException e) {
        dispatcher.dispatch(TaskEvent.FAIL, info, e);
    }

    private void notifyPause() {
        dispatcher.dispatch(TaskEvent.PAUSE, info);
    }

    private void notifyStart() {
        dispatcher.dispatch(TaskEvent.START, info);
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // The flag is set before the downloader is stopped, so run sees it as soon as download
        // returns and skips AFTER and COMPLETE.
        cancelled = true;
        downloader.cancel();
        notifyCancel();
    }

    public void pause() {
        paused = true;
        downloader.pause();
        notifyPause();
    }

    /**
     * The flags are checked again after each notify because a listener may pause or cancel during
     * the callback. An early return sends nothing further, since cancel and pause have already
     * dispatched their own event.
     */
    @Override
    public void run() {
        // 执行前已取消
        if (cancelled || paused) {
            return;
        }

        // 准备就绪，下载开始前生命周期回调：before
        notifyBefore();

        // 如果监听器通知取消或暂停
        if (cancelled || paused) {
            return;
        }

        // 下载正式开始生命周期回调：start
        notifyStart();

        // 检查是否已经被取消
        if (cancelled || paused) {
            return;
        }

        // 执行具体的下载操作
        try {
            // download blocks this pool thread until it finishes, is stopped, or throws.
            downloader.download(info, config, progressListener);
        } catch (com.dratetia.support.download.DownloadException e) {
            notifyFailure(e);
            return;
        }

        // 下载完成生命周期回调：finished
        if (!cancelled && !paused) {
            notifyFinished();
        } else {
            return;
        }

        // 成功完成生命周期方法：complete
        if (!cancelled && !paused) {
            notifyComplete();
        }
    }
}
