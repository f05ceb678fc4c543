package cn.branonex.newenergycar.ui.common.browser;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets other parts take over the browser's activity results and file choosers: each registered
 * {@link Handler} is asked in turn, and the browser does its own handling only when none takes it.
 */
public final class ActivityResultRouter {

    public interface Handler {
        boolean handleResult(int requestCode, int resultCode, Intent data);

        boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, Fragment page);
    }

    private static final ActivityResultRouter INSTANCE = new ActivityResultRouter();

    private final List<Handler> handlers = new ArrayList<>();

    public static ActivityResultRouter getInstance() {
        return INSTANCE;
    }

    public void register(Handler handler) {
        handlers.add(handler);
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    boolean handleResult(int requestCode, int resultCode, Intent data) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (h.handleResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, Fragment page) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (h.handleFileChooser(webView, uploadMsg, page)) {
                return true;
            }
        }
        return false;
    }
}
