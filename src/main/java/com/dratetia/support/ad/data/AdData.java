package com.dratetia.support.ad.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.view.AdContainer;

import java.util.Collections;
import java.util.List;

/**
 * One ad of a slot (zone). The maker's own ads ({@link CLAdData}) and the SDK ads (GDT, Pangolin,
 * Kuaishou, Baidu) extend it; the views and renderers only read it through these members.
 * <p>
 * The id is the zone id the ad was loaded for. Plain getters, so Kotlin callers read them as
 * properties too.
 */
public abstract class AdData {

    @NonNull
    private String id = "";

    /** null until the ad has been shown or failed to show */
    @Nullable
    private Boolean showSuccess;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public AdType getType() {
        return AdType.Ad.INSTANCE;
    }

    /** label shown where the ad icon goes, e.g. "广告"; null for the type's default */
    @Nullable
    public String getLabel() {
        return null;
    }

    @Nullable
    public String getTitle() {
        return null;
    }

    @Nullable
    public String getText() {
        return null;
    }

    @Nullable
    public String getName() {
        return null;
    }

    /** the page the ad opens on click */
    @Nullable
    public String getUrl() {
        return null;
    }

    /** script the browser screen injects into the ad's page */
    @Nullable
    public String getInjectJs() {
        return null;
    }

    @Nullable
    public String getImageUrl() {
        return null;
    }

    @Nullable
    public Integer getImageWidth() {
        return null;
    }

    @Nullable
    public Integer getImageHeight() {
        return null;
    }

    @NonNull
    public List<String> getImageList() {
        String url = getImageUrl();
        return url == null || url.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(url);
    }

    @Nullable
    public String getVideoUrl() {
        return null;
    }

    /** path of the ad's image preloaded on disk, null when it is not */
    @Nullable
    public String getLocalImage() {
        return null;
    }

    @Nullable
    public String getVideoCover() {
        return null;
    }

    @Nullable
    public String getAvatarUrl() {
        return null;
    }

    @Nullable
    public String getAuthorName() {
        return null;
    }

    @Nullable
    public String getIconUrl() {
        return null;
    }

    /** text of the action button, e.g. "立即下载" */
    @Nullable
    public String getActionText() {
        return null;
    }

    @NonNull
    public ImageDisplayType imageDisplayType() {
        return ImageDisplayType.Unspecified;
    }

    @NonNull
    public ShowType showType() {
        String video = getVideoUrl();
        return video != null && !video.isEmpty() ? ShowType.Video : ShowType.Image;
    }

    /** true when an ad network SDK renders the ad (the data only names the SDK's slot) */
    public boolean isSdkAd() {
        return false;
    }

    /** extra the ad server gave for the screenshot report of an SDK ad */
    @Nullable
    public String getSdkExt() {
        return null;
    }

    /** jpeg quality of the exposure screenshot; null or below 1 takes none */
    @Nullable
    public Integer getScreenShotQuality() {
        return null;
    }

    /**
     * Share (0..100) of the ad's area that must be on screen for it to count as seen; outside
     * that range any part counts.
     */
    public int getVisiblePercent() {
        return -1;
    }

    @Nullable
    public Boolean getShowSuccess() {
        return showSuccess;
    }

    public void setShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }

    /** lets an SDK ad register the container's views for its own click and exposure tracking */
    public void bind(@NonNull AdContainer container) {
    }

    /** the ad was seen: exposure reports */
    public void reportExposure(@NonNull AdContainer container) {
    }

    /** the ad was clicked: click reports */
    public void reportClick(@NonNull AdContainer container) {
    }

    /** the ad was clicked: does what the click means, by default the app's click action */
    public void handleClick(@NonNull AdContainer container) {
        if (AdManager.INSTANCE.isInitialized()) {
            AdManager.INSTANCE.getConfig().getClickAdView().invoke(container, this);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + ")";
    }
}
