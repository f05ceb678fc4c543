/*
 * Resolves ad slot ids from string resources and picks a display label for an ad. Every resource
 * read goes through getString and ClInfoConfig.appContext, including the static fields, which are
 * read once when the class is initialized, so the context must be set before this class is first
 * used. The next* methods split a comma-separated id list and hand out one id per call in round
 * robin, storing the next index in preferences so the rotation carries across calls.
 */
package com.dratetia.libraries.clinfo.widget.ad;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;

import com.dratetia.libraries.clinfo.ClInfoConfig;
import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.utils.prefs.AdPrefs;
import com.dratetia.libraries.clinfo.utils.prefs.ReplyAdPrefs;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.AdType;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdHelper {

    public static final String detailTop = getString(R.string.clinfo_ad_detail_top);
    public static final String detailFocus = getString(R.string.clinfo_ad_detail_focus);
    public static final String atlasImage = getString(R.string.clinfo_ad_atlas_image);
    public static final String atlasAtlas = getString(R.string.clinfo_ad_atlas_atlas);
    public static final String[] forumReplyIds = new String[]{
            getString(R.string.clinfo_ad_forum_reply_ids_1),
            getString(R.string.clinfo_ad_forum_reply_ids_2)
    };

    @Nullable
    public static String getDisplayName(AdData adData) {
        // A non-empty label wins; otherwise only AdType.Ad gets the fixed fallback text and every
        // other type gets null.
        if (!TextUtils.isEmpty(adData.getLabel())) {
            return adData.getLabel();
        } else if (adData.getType() instanceof AdType.Ad) {
            return "广告";
        } else {
            return null;
        }
    }

    public static String[] getFocusBanners() {
        String adIds = getString(R.string.clinfo_ad_focus_banner);
        if (TextUtils.isEmpty(adIds)) {
            return null;
        }
        String[] arAdIds = adIds.split(",");
        // A string of only commas, such as ",,", splits to a zero-length array because split drops
        // trailing empty strings, so this guard still matters.
        if (arAdIds.length == 0) {
            return null;
        }
        return arAdIds;
    }

    @Nullable
    public static String nextDetailFocus() {
        String adIds = getString(R.string.clinfo_ad_detail_focus);
        if (TextUtils.isEmpty(adIds)) {
            return null;
        }
        String[] arAdIds = adIds.split(",");
        if (arAdIds.length == 0) {
            return null;
        }
        // Rotate through the configured ids, storing the index for the next call
        int index = ReplyAdPrefs.getBottomAdTurnIndex();
        // The stored value is one past the last returned index, so wrapping happens on the read.
        // Example: ids "a,b" with stored 2 resets to 0, returns a and stores 1.
        if (index < 0 || index >= arAdIds.length) {
            index = 0;
        }
        ReplyAdPrefs.setBottomAdTurnIndex(index + 1);
        return arAdIds[index];
    }

    @Nullable
    public static String nextInfoFlow() {
        String adIds = getString(R.string.clinfo_ad_info_flow);
        if (TextUtils.isEmpty(adIds)) {
            return null;
        }
        String[] arAdIds = adIds.split(",");
        if (arAdIds.length == 0) {
            return null;
        }
        int index = AdPrefs.getAdIdIndex();
        if (index < 0 || index >= arAdIds.length) {
            index = 0;
        }
        AdPrefs.setAdIdIndex(index + 1);
        return arAdIds[index];
    }

    public static String getString(@StringRes int res) {
        return ClInfoConfig.appContext.getString(res);
    }

    @Nullable
    public static String nextForumReplyId() {
        if (forumReplyIds == null || forumReplyIds.length == 0) {
            return null;
        }
        // Uses its own turn index, separate from the bottom-ad index used by nextDetailFocus, so
        // the two rotations advance independently.
        int index = ReplyAdPrefs.getReplyAdTurnIndex();
        if (index < 0 || index >= forumReplyIds.length) {
            index = 0;
        }
        ReplyAdPrefs.setReplyAdTurnIndex(index + 1);
        return forumReplyIds[index];
    }
}
