package analytics.lifecycle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells foreground from background by the activities resumed and paused. The app is in the
 * foreground from the first resume; it goes to the background when no activity has been resumed
 * for {@link #BACKGROUND_DELAY_MS} after the last pause (so moving from one screen to the next is
 * no change).
 */
public final class LifecycleMonitor {

    static final long BACKGROUND_DELAY_MS = 700;

    private static final LifecycleMonitor INSTANCE = new LifecycleMonitor();

    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int resumed;
    private ForegroundState state = ForegroundState.IN_BACKGROUND;

    private final Runnable goBackground = new Runnable() {
        @Override
        public void run() {
            if (resumed == 0) {
                setState(ForegroundState.IN_BACKGROUND);
            }
        }
    };

    private LifecycleMonitor() {
    }

    public static LifecycleMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(ForegroundListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public ForegroundState getState() {
        return state;
    }

    public void onActivityResumed(Activity activity) {
        resumed++;
        handler.removeCallbacks(goBackground);
        setState(ForegroundState.IN_FOREGROUND);
    }

    public void onActivityPaused(Activity activity) {
        if (resumed > 0) {
            resumed--;
        }
        if (resumed == 0) {
            handler.removeCallbacks(goBackground);
            handler.postDelayed(goBackground, BACKGROUND_DELAY_MS);
        }
    }

    /** Forgets the resumed activities (the app is being torn down); listeners stay. */
    public void clear() {
        handler.removeCallbacks(goBackground);
        resumed = 0;
        state = ForegroundState.IN_BACKGROUND;
    }

    private void setState(ForegroundState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (ForegroundListener listener : listeners) {
            listener.onStateChanged(newState);
        }
    }
}
