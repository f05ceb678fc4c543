// Stand-in for the repeating task base of ByteDance's crash SDK (com.bytedance.tea.crash.task.a),
// which no registry here serves: a Runnable run on a Handler after a delay, which can post itself
// again.
package com.bytedance.tea.crash.task;

import android.os.Handler;

public abstract class a implements Runnable {

    private final Handler handler;
    private final long delay;
    private final long interval;

    a(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    /** Posts this task once after the first delay. */
    public void b() {
        handler.postDelayed(this, delay);
    }

    /** Posts this task again after delayMillis. */
    protected void a(long delayMillis) {
        handler.postDelayed(this, delayMillis);
    }

    /** The interval between checks. */
    protected long c() {
        return interval;
    }
}
