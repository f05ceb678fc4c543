package analytics.lifecycle;

/** Whether one of the app's activities is showing. */
public enum ForegroundState {
    IN_FOREGROUND,
    IN_BACKGROUND
}
