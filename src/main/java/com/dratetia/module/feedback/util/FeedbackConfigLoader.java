/*
 * Reads the app's optional clfeedback_config XML resource once and caches it as a FeedbackConfig.
 * getConfig uses double-checked locking so only the first caller parses. The loaded flag makes a
 * null result final as well, so a missing resource or a parse error is not retried. loadConfig
 * walks the pull parser and fills the form and home sections from a few known tags.
 */
package com.dratetia.module.feedback.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.dratetia.module.feedback.model.FeedbackConfig;
import com.dratetia.support.courier.CourierManager;

import org.xmlpull.v1.XmlPullParser;

public final class FeedbackConfigLoader {

    private static volatile FeedbackConfig config;
    private static volatile boolean loaded;

    /**
     * Both fields are volatile so the unlocked first check sees a finished result; after the first
     * load, every call returns the same object or the same null.
     */
    public static FeedbackConfig getConfig() {
        if (config == null && !loaded) {
            synchronized (FeedbackConfig.class) {
                if (config == null && !loaded) {
                    config = loadConfig();
                    loaded = true;
                }
            }
        }

        return config;
    }

    private static FeedbackConfig loadConfig() {
        Context appContext = CourierManager.getInstance().getAppInfo().getAppContext();
        // getIdentifier returns 0 when no XML resource of that name exists in the app package, and
        // that case yields null.
        int configId = appContext.getResources().getIdentifier("clfeedback_config", "xml", appContext.getPackageName());
        if (configId <= 0) {
            return null;
        }
        XmlResourceParser parser = null;
        try {
            parser = appContext.getResources().getXml(configId);
            FeedbackConfig.FillFeedbackConfig fillFeedbackConfig = new FeedbackConfig.FillFeedbackConfig();
            FeedbackConfig.HomeConfig homeConfig = new FeedbackConfig.HomeConfig();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only start tags matter; unknown tags are skipped, and a repeated tag overwrites
                // the earlier value, so the last one wins.
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    switch (tagName) {
                        case "show-contact":
                            // A missing enable attribute reads as false, the same as a missing
                            // tag.
                            fillFeedbackConfig.showContact = parser.getAttributeBooleanValue(null, "enable", false);
                            break;
                        case "show-carNumber":
                            fillFeedbackConfig.showCarNumber = parser.getAttributeBooleanValue(null, "enable", false);
                            break;
                        case "show-issueCategory":
                            fillFeedbackConfig.showIssueCategory = parser.getAttributeBooleanValue(null, "enable", false);
                            break;
                        case "qa":
                            // Null when the qa tag has no url attribute.
                            homeConfig.qaUrl = parser.getAttributeValue(null, "url");
                            break;
                    }
                }
                eventType = parser.next();
            }

            FeedbackConfig config = new FeedbackConfig();
            config.fillFeedbackConfig = fillFeedbackConfig;
            config.homeConfig = homeConfig;
            return config;
        } catch (Exception ignored) {
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
        return null;
    }
}
