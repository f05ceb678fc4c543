/*
 * Returns entries of a comma-separated string resource in turn. The next position is kept in
 * ForumPrefs, so the rotation continues across calls.
 */
package cn.branonex.newenergycar.ui.d;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.branonex.newenergycar.R;

import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.prefs.ForumPrefs;

public class RotatingTips {

    @Nullable
    public static String nextTip() {
        String s = getStringById(R.string.forum_rotating_tips);
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String[] pieces = s.split(",");
        int len = pieces.length;
        if (len == 0) {
            return null;
        }
        int which = ForumPrefs.getForumAdTurnIndex();
        // A stale or out-of-range index restarts the rotation. For example, 3 with three pieces
        // becomes 0.
        if (which < 0 || which >= len) {
            which = 0;
        }
        // The following index is saved before returning. With three tips, calls return pieces 0, 1
        // and 2, then 3 is stored and wraps to 0 on the next call.
        ForumPrefs.setForumAdTurnIndex(which + 1);
        return pieces[which];
    }

    public static String getStringById(int resourceId) {
        return CommunityState.Companion.getAppContext().getString(resourceId);
    }
}
