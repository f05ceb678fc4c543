package cn.branonex.baojia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Looks through a screen's view tree for its texts, as the tests read and tap them. */
public final class Views {
    private Views() {
    }

    /** every text shown under v, each followed by "|" */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** the first text view under v that shows text, or null */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** taps every text view under v that shows text */
    public static void tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tapText(((ViewGroup) v).getChildAt(i), text);
        }
    }

    /** true when v is shown and laid out with some size inside its window (so a user sees it) */
    public static boolean onScreen(View v) {
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) return false;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        return at[0] < root.getWidth() && at[1] < root.getHeight() && at[0] + v.getWidth() > 0 && at[1] + v.getHeight() > 0;
    }
}
