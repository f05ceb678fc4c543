/*
 * Countdown that passes the remaining milliseconds to onTick about once per interval and calls
 * onFinish after the elapsed-realtime deadline. start sets the deadline and posts message 1 to a
 * Handler, and handleMessage re-posts that message until the deadline passes; cancel sets a flag
 * and removes pending messages. Both paths lock the timer, so a cancel cannot interleave with a
 * tick.
 */
package com.dratetia.libraries.login.auth;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimer2 {

    private final long interval;
    private boolean cancelled = false;
    private long targetTime;

    public CountDownTimer2(long interval) {
        this.interval = interval;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public synchronized final CountDownTimer2 start(long millisInFuture) {
        cancelled = false;
        // A zero or negative duration calls onFinish at once, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        handler.removeMessages(1);
        targetTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer2.this) {
                if (cancelled) {
                    return;
                }
                final long seconds = targetTime - SystemClock.elapsedRealtime();
                if (seconds <= 0) {
                    onFinish();
                } else if (seconds < interval) {
                    // Less than one interval is left, so the tick is skipped and the next wake
                    // lands on the deadline; for example, 300 ms left with a 1000 ms interval
                    // waits 300 ms and then finishes.
                    sendMessageDelayed(
                            obtainMessage(1), seconds);

                } else {
                    long start = SystemClock.elapsedRealtime();
                    onTick(seconds);
                    long delay =
                            start + interval - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += interval;
                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

}
