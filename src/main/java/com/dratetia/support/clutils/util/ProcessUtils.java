/*
 * Finds the name of the current process and tells whether it is the app's main process.
 * getProcessName caches in a static field the first answer from queryProcessName. queryProcessName
 * asks ActivityManager for the running process whose pid matches this one and, failing that, reads
 * /proc/<pid>/cmdline. isMainProcess compares that name with the process name declared in
 * ApplicationInfo, or with the package name when none is declared.
 */
package com.dratetia.support.clutils.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtils {

    /**
     * Set once by getProcessName and never cleared; an empty string counts as a result too, so a
     * failed lookup is not retried on later calls.
     */
    private static String processName;

    public static String getProcessName(Context cxt) {
        if (processName != null) {
            return processName;
        }
        String pn = queryProcessName(cxt);
        processName = pn;
        return processName;
    }

    @NonNull
    private static String queryProcessName(Context cxt) {
        // Both lookups need this pid, and the whole search is skipped, giving an empty string,
        // when the context is null or the pid is not positive.
        int pid = android.os.Process.myPid();
        if(cxt!=null && pid>0)
        {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
                if (l != null) {
                    ActivityManager.RunningAppProcessInfo aInfo = null;
                    try {
                        for (ActivityManager.RunningAppProcessInfo info : l) {
                            if (info.pid == pid) {
                                aInfo = info;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("getProcessNameInternal exception:"+e.getMessage());
                    }
                    if (aInfo != null) {
                        return aInfo.processName;
                    }
                }
            }

            // fall back to the kernel's command line of this process
            byte[] b = new byte[128];
            FileInputStream in = null;
            try {
                in = new FileInputStream("/proc/" + pid + "/cmdline");
                // A single read of at most 128 bytes, so a longer command line is cut at 128.
                int len = in.read(b);
                if (len > 0) {
                    // Stops at the first byte that is zero or negative, so the NUL after the name
                    // ends it; for bytes a, :, p, 0 the length becomes 3, and a leading 0 gives an
                    // empty string.
                    for (int i = 0; i < len; i++) {
                        if (b[i] > 128 || b[i] <= 0) {
                            len = i;
                            break;
                        }
                    }
                    return new String(b, 0, len);
                }
            } catch (Exception e) {
                Logger.error("getProcessNameInternal exception:" + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e2) {
                        // nothing
                    }
                }
            }
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String mainProcessName = null;
        if (info != null) {
            mainProcessName = info.processName;
        }
        if (TextUtils.isEmpty(mainProcessName)) {
            mainProcessName = context.getPackageName();
        }
        String procName = getProcessName(context);
        if (procName == null || procName.length() == 0) {
            procName = "";
        }
        return mainProcessName.equals(procName);
    }

}
