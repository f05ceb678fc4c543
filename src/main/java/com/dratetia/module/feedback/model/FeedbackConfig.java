package com.dratetia.module.feedback.model;

/**
 * What the host app's res/xml/clfeedback_config.xml switches on (see FeedbackConfigLoader).
 */
public class FeedbackConfig {
    public FillFeedbackConfig fillFeedbackConfig;
    public HomeConfig homeConfig;

    /** Fields shown on the feedback form. */
    public static class FillFeedbackConfig {
        public boolean showContact;
        public boolean showCarNumber;
        public boolean showIssueCategory;
    }

    /** The feedback home page: where its Q&A link leads. */
    public static class HomeConfig {
        public String qaUrl;
    }
}
