// Stand-in for Tencent Tinker's TinkerInstaller, which no registry here serves. No patch is ever
// installed: a received patch is refused (left where it is, not applied) and there is nothing to
// clean.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public final class TinkerInstaller {

    private TinkerInstaller() {
    }

    /** Refuses the patch: nothing is applied. */
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }

    /** No patch is installed, so nothing to remove. */
    public static void cleanPatch(Context context) {
    }
}
