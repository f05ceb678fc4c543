package com.dratetia.module.feedback;

/**
 * Module settings filled by FeedbackCourierServer when the host app starts.
 */
public class FeedbackConfig {
    /** The host app's deep-link scheme. */
    public static String scheme;
    /** 0 release, 1 pre-release, 2 test. */
    public static int environment;
    /** The app's number at the feedback service; 8 is this app. */
    public static int category = 8;
}
