package com.dratetia.support.ad.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.support.ad.cache.ResourceCache;
import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.model.SdkAdInfo;
import com.dratetia.support.ad.model.SupplierAdvert;
import com.dratetia.support.ad.network.ErrorPingTask;
import com.dratetia.support.ad.utils.AdExecutor;
import com.dratetia.support.ad.view.AdContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.branonex.adstatistic.facade.AdStatisticFacade;
import cn.branonex.adstatistic.model.AdEventType;

/**
 * An ad of the maker's own ad server: image, video or text with a link, as the zone's
 * {@link AdInfo} gives it. The SDK ads extend it, reading their slot from the same answer.
 * <p>
 * Exposure and click ping the report URLs of the answer once each and record an ad statistic
 * event (Show / Open) for the zone.
 */
public class CLAdData extends AdData {

    /** view type of the fallback shown when a zone has nothing else */
    public static final String DEFAULT_VIEW = "current_default_view";

    @NonNull
    protected final AdInfo info;
    @Nullable
    protected final SdkAdInfo sdk;

    private boolean exposed;
    private boolean clicked;

    public CLAdData(@NonNull String zoneId, @NonNull AdInfo info) {
        this(zoneId, info, null);
    }

    public CLAdData(@NonNull String zoneId, @NonNull AdInfo info, @Nullable SdkAdInfo sdk) {
        this.info = info;
        this.sdk = sdk;
        setId(zoneId);
    }

    @NonNull
    public AdInfo getInfo() {
        return info;
    }

    /** which view renders it: "current_gdt_view", "current_pangolin_view", ..., "current_default_view" */
    @Nullable
    public String getViewType() {
        return info.getType();
    }

    /** the view type, under the name the event tracker reads it */
    @Nullable
    public String getTag() {
        return getViewType();
    }

    @Nullable
    protected SupplierAdvert getSupplier() {
        if (sdk != null && sdk.getSupplierAdvert() != null) {
            return sdk.getSupplierAdvert();
        }
        return info.getSupplierAdvert();
    }

    /** the source mark the ad server gives, shown where the ad icon goes */
    @Nullable
    @Override
    public String getLabel() {
        return info.getSourceMark();
    }

    @Nullable
    @Override
    public String getTitle() {
        return info.getTitle();
    }

    @Nullable
    @Override
    public String getText() {
        return info.getText();
    }

    @Nullable
    @Override
    public String getName() {
        return info.getName();
    }

    @Nullable
    @Override
    public String getUrl() {
        return firstNonEmpty(info.getOpenURL(), info.getOpenUrl());
    }

    @NonNull
    public OpenType getOpenType() {
        return OpenType.of(info.getOpenURLType());
    }

    /** the apk address of a download ad */
    @Nullable
    public String getDownloadUrl() {
        OpenType type = getOpenType();
        return type == OpenType.Download || type == OpenType.GDTApk ? getUrl() : null;
    }

    /** the demand platform that supplied the ad (8: GDT), null when the answer names none */
    @Nullable
    public Integer getDspId() {
        SupplierAdvert supplier = getSupplier();
        return supplier == null ? null : supplier.getDspId();
    }

    @Nullable
    public String getPackageName() {
        SupplierAdvert supplier = getSupplier();
        return supplier == null ? null : supplier.getPackageName();
    }

    @Nullable
    public String getDeepLink() {
        SupplierAdvert supplier = getSupplier();
        return supplier == null ? null : supplier.getDeepLink();
    }

    @Nullable
    @Override
    public String getInjectJs() {
        SupplierAdvert supplier = getSupplier();
        if (supplier != null && supplier.getJscript2() != null) {
            return supplier.getJscript2();
        }
        return info.getJscript2();
    }

    @Nullable
    @Override
    public String getImageUrl() {
        String url = sdk == null ? null : sdk.getImgURL();
        if (url == null || url.isEmpty()) {
            url = firstNonEmpty(info.getImgURL(), info.getImgUrl());
        }
        if (url == null || url.isEmpty()) {
            SupplierAdvert supplier = getSupplier();
            url = supplier == null ? null : supplier.getImgURL();
        }
        return url;
    }

    @Nullable
    @Override
    public Integer getImageWidth() {
        return info.getImgWidth();
    }

    @Nullable
    @Override
    public Integer getImageHeight() {
        return info.getImgHeight();
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        SupplierAdvert supplier = getSupplier();
        if (supplier != null && supplier.getImgUrls() != null && !supplier.getImgUrls().isEmpty()) {
            return supplier.getImgUrls();
        }
        return super.getImageList();
    }

    /** the preloaded resource the answer's key names, if it is on disk */
    @Nullable
    @Override
    public String getLocalImage() {
        AdCacheItem item = ResourceCache.INSTANCE.findByKey(info.getKey());
        return item == null ? null : item.getPath();
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return info.getVideoURL();
    }

    @Nullable
    @Override
    public String getVideoCover() {
        return getImageUrl();
    }

    @Nullable
    @Override
    public String getIconUrl() {
        return info.getIconImgURL();
    }

    @Nullable
    @Override
    public String getAvatarUrl() {
        SupplierAdvert supplier = getSupplier();
        return supplier == null ? null : supplier.getAvatar();
    }

    @Nullable
    @Override
    public String getAuthorName() {
        SupplierAdvert supplier = getSupplier();
        return supplier == null ? null : supplier.getNickname();
    }

    @Nullable
    @Override
    public String getActionText() {
        SupplierAdvert supplier = getSupplier();
        return supplier == null ? null : supplier.getActionDesc();
    }

    @NonNull
    @Override
    public ImageDisplayType imageDisplayType() {
        return ImageDisplayType.of(info.getImgType());
    }

    /** a "current_web_view" answer is a web page; otherwise video when it has a video */
    @NonNull
    @Override
    public ShowType showType() {
        if ("current_web_view".equals(getViewType())) {
            return ShowType.Web;
        }
        return super.showType();
    }

    /** the ad network slot (GDT posId, Pangolin codeId, ...) an SDK ad is loaded from */
    @Nullable
    public String getSlotId() {
        SupplierAdvert supplier = getSupplier();
        if (supplier != null && supplier.getAdvertId() != null && !supplier.getAdvertId().isEmpty()) {
            return supplier.getAdvertId();
        }
        return info.getKey();
    }

    /**
     * Whether this answer (or its SDK entry) is for the ad network of [sdkId] / [viewType]: an SDK
     * entry names its network by sdkId, an answer without one by its view type.
     */
    public static boolean isFor(@NonNull AdInfo info, @Nullable SdkAdInfo sdk, int sdkId, @NonNull String viewType) {
        if (sdk != null) {
            return sdk.getSdkId() != null && sdk.getSdkId() == sdkId;
        }
        return viewType.equals(info.getType());
    }

    @Nullable
    @Override
    public String getSdkExt() {
        return sdk == null ? null : sdk.getSdkExt();
    }

    @Nullable
    @Override
    public Integer getScreenShotQuality() {
        return sdk == null ? null : sdk.getSdkScreenShot();
    }

    @Override
    public int getVisiblePercent() {
        String percent = sdk != null && sdk.getReportShowPercent() != null ? sdk.getReportShowPercent() : info.getReportShowPercent();
        try {
            return percent == null ? -1 : Integer.parseInt(percent.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** the user agent the ad server asks report pings to carry, if any */
    @Nullable
    public String getUserAgent() {
        if (sdk != null && sdk.getUserAgent() != null) {
            return sdk.getUserAgent();
        }
        return info.getUserAgent();
    }

    /** exposure report URLs: the answer's showURL and the supplier's show URLs */
    @NonNull
    public List<String> getShowUrls() {
        List<String> urls = new ArrayList<>();
        String showUrl = sdk != null && sdk.getShowURL() != null ? sdk.getShowURL() : info.getShowURL();
        if (showUrl != null && !showUrl.isEmpty()) {
            urls.add(showUrl);
        }
        SupplierAdvert supplier = getSupplier();
        if (supplier != null && supplier.getShowUrls() != null) {
            urls.addAll(supplier.getShowUrls());
        }
        return urls;
    }

    @NonNull
    public List<String> getClickUrls() {
        SupplierAdvert supplier = getSupplier();
        if (supplier != null && supplier.getClickUrls() != null) {
            return supplier.getClickUrls();
        }
        return Collections.emptyList();
    }

    /** pings every URL of the list, on the ad pool, with the ad's user agent */
    protected void ping(@NonNull List<String> urls) {
        for (String url : urls) {
            AdExecutor.INSTANCE.execute(new ErrorPingTask(url, getUserAgent()));
        }
    }

    @Override
    public void reportExposure(@NonNull AdContainer container) {
        if (exposed) {
            return;
        }
        exposed = true;
        ping(getShowUrls());
        AdStatisticFacade.INSTANCE.trackEvent(AdEventType.Show, getId());
    }

    @Override
    public void reportClick(@NonNull AdContainer container) {
        if (!clicked) {
            clicked = true;
            ping(getClickUrls());
        }
        AdStatisticFacade.INSTANCE.trackEvent(AdEventType.Open, getId());
    }

    @Nullable
    protected static String firstNonEmpty(@Nullable String a, @Nullable String b) {
        return a != null && !a.isEmpty() ? a : b;
    }
}
