// Stand-in for the log helper of ByteDance's crash SDK (com.bytedance.tea.crash), which no
// registry here serves: writes the line to the Android log.
package com.bytedance.tea.crash;

public final class k$k {

    private k$k() {
    }

    public static void a(String msg) {
        android.util.Log.d("npth", String.valueOf(msg));
    }
}
