package analytics.lifecycle;

/** Told when the app comes to the foreground or goes to the background. */
public interface ForegroundListener {
    void onStateChanged(ForegroundState newState);
}
