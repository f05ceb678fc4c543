/*
 * Supplies ad copy and rotates through comma-separated ad lists read from string resources.
 * nextForumId, nextForumName and nextReplyForumId each keep their own position in ForumPrefs. Each
 * reads its stored index, falls back to 0 when that is out of range, saves index+1 and returns
 * that entry, so successive calls cycle through the list. nextForumAd does the same arithmetic but
 * leaves the index to the caller. Every resource read goes through getResourceString and
 * CommunityState.mCtx.
 */
package com.dratetia.libraries.clcommunity.ad;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.CommunityState;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.prefs.ForumPrefs;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdConfig {

    /**
     * These arrays are filled when the class first loads, so CommunityState.mCtx must be set
     * before any AdConfig member is touched.
     */
    public static final String[] ALBUM_AD_TEXTS = new String[]{
            getResourceString(R.string.clcom_ad_ablum_1),
            getResourceString(R.string.clcom_ad_ablum_2),
    };


    public static final String[] TOPIC_INFO_TEXTS = new String[]{
            getResourceString(R.string.clcom_ad_topic_info_1),
            getResourceString(R.string.clcom_ad_topic_info_2)
    };


    public static String getResourceString(int id) {
        return CommunityState.mCtx.getString(id);
    }


    /**
     * 用于展示在广告 icon 位置的广告类型文案
     *
     * @param adData for type
     * @return 文案
     */
    @Nullable
    public static String getAdLabel(AdData adData) {
        // A non-empty label on the ad takes precedence. Otherwise only AdType.Ad gets the fixed
        // text, and any other type yields null.
        if (!TextUtils.isEmpty(adData.getLabel())) {
            return adData.getLabel();
        }

        if (adData.getType() instanceof AdType.Ad) {
            return "广告";
        }

        return null;
    }


    public static String nextForumId() {
        String string = getResourceString(R.string.clcom_ad_forum_ids);

        if (TextUtils.isEmpty(string)) {
            return null;
        }

        // A resource made only of commas, such as ",", splits into zero items because trailing
        // empty strings are dropped, and the next check catches that.
        String[] split = string.split(",");
        if (split.length == 0) {
            return null;
        }

        int turnIndex = ForumPrefs.getForumAdTurnIndex();
        // Example with "a,b,c": after c has been returned the stored index is 3, which is out of
        // range. It resets to 0, a is returned, and 1 is stored.
        if (turnIndex < 0 || turnIndex >= split.length) {
            turnIndex = 0;
        }

        // 更新
        ForumPrefs.setForumAdTurnIndex(turnIndex + 1);

        return split[turnIndex];
    }

    /**
     * Returns null for an empty or all-comma resource, otherwise the pieces as they are. Nothing
     * is trimmed, so spaces around commas stay in the values.
     */
    public static String[] splitResource(int res) {
        String string = getResourceString(res);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        String[] split = string.split(",");
        if (split.length == 0) {
            return null;
        }
        return split;
    }

    public static String nextForumName() {
        String[] split = splitResource(R.string.clcom_ad_forum_list);
        if (split == null) {
            return null;
        }

        // This uses its own counter, separate from nextForumId's, so the two lists advance
        // independently.
        int turnIndex = ForumPrefs.getForumListAdTurnIndex();
        if (turnIndex < 0 || turnIndex >= split.length) {
            turnIndex = 0;
        }

        ForumPrefs.setForumListAdTurnIndex(turnIndex + 1);

        return split[turnIndex];
    }


    public static String nextReplyForumId() {
        String string = getResourceString(R.string.clcom_ad_forum_reply_ids);

        if (TextUtils.isEmpty(string)) {
            return null;
        }

        String[] split = string.split(",");
        if (split.length == 0) {
            return null;
        }

        // Same rotation as nextForumId, but with the reply counter and the reply id list.
        int turnIndex = ForumPrefs.getReplyAdTurnIndex();
        if (turnIndex < 0 || turnIndex >= split.length) {
            turnIndex = 0;
        }

        // 更新
        ForumPrefs.setReplyAdTurnIndex(turnIndex + 1);

        return split[turnIndex];
    }

    /**
     * Stateless: the caller keeps the index and passes back the returned second value. With "a,b",
     * index 1 gives (b,2), and index 2 is out of range so it gives (a,1). An empty resource gives
     * (null,0).
     */
    public static Pair<String, Integer> nextForumAd(int turnIndex) {
        String string = getResourceString(R.string.clcom_forumcommon_ad);

        if (TextUtils.isEmpty(string)) {
            return new Pair<>(null, 0);
        }

        String[] split = string.split(",");
        if (split.length == 0) {
            return new Pair<>(null, 0);
        }

        int nextIndex = 0;
        if (turnIndex >= 0 && turnIndex < split.length) {
            nextIndex = turnIndex + 1;
        } else {
            turnIndex = 0;
            nextIndex = 1;
        }

        return new Pair<>(split[turnIndex], nextIndex);
    }

}
