/*
 * Base ad container view that binds a set of ad ids, requests them through AdFetchTask on
 * AdRequestExecutor, and receives results in onResult, which passes loaded ads to subclass hooks
 * such as onAdsLoaded and onFilterReload. A ScrollVisibilityWatcher reports when the view enters
 * or leaves the screen. onShown starts a cycle that schedules a repeating refresh task every 200
 * ms and starts a carousel when more than one ad is cached, while onHidden, detach and destroy
 * stop it. The status field gates this flow, and a destroyed view ignores results and restarts.
 * Touch coordinates are recorded on each down and up event, and the view itself is handed to
 * AdUrlUtil.replaceTouchMacros before clicks are reported or opened.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.support.clad.advert.AdFetchTask;
import com.dratetia.support.clad.advert.FetchCallback;
import com.dratetia.support.clad.advert.AdManager;
import com.dratetia.support.clad.util.AdRequestExecutor;
import com.dratetia.support.clad.util.AdTimer;
import com.dratetia.support.clad.util.AdUrlUtil;
import com.dratetia.support.clad.util.StringUtil;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clutils.util.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.TimerTask;

public class AdBaseGroup extends FrameLayout implements TimeConfig, ScrollVisibilityWatcher.VisibilityListener, FetchCallback {
    /**
     * Only STATUS_DESTROYED is negative, so a check such as status >= 0 in onResult means the view
     * is not destroyed.
     */
    protected final static int STATUS_NONE = 0;
    protected final static int STATUS_SHOWN = 1;
    protected final static int STATUS_HIDDEN = 2;
    protected final static int STATUS_DESTROYED = -1;

    /**
     * Starts at STATUS_NONE; attach and onStart set SHOWN, onVisibleAgain sets HIDDEN and destroy
     * sets DESTROYED, and none of these moves a destroyed view back.
     */
    int status;
    /**
     * Height-to-width ratio used in onMeasure; 0 keeps normal measuring, and setScale ignores
     * values that are not above zero.
     */
    protected float scale;
    /**
     * Id string built by setIds; it is used for headline loads and compared with the id passed to
     * onResult.
     */
    String adId;
    String[] ids;
    boolean filterAd;
    boolean allowRedirect;
    AdTimer timer = new AdTimer();
    String logTag = getClass().getSimpleName() + ": ";
    ScrollVisibilityWatcher adOnScreen;
    boolean initialRequested;
    /**
     * True when the last headline result did not come from cache; onVisibleAgain reloads only when
     * it is set.
     */
    boolean pendingReload;
    /**
     * Ids of the last filter load; a filter result is acted on only when its id equals this
     * string.
     */
    String pendingIds;
    AdRefreshTask refreshTask;
    public int viewWidth;
    /**
     * Updated in onLayout and 0 before the first layout, so the touch ratio divisions in
     * dispatchTouchEvent fail until then.
     */
    public int viewHeight; // 广告所在的容器的宽高。
    int onScreenWidthRatio; // 上边屏幕距离比例
    int onScreenHeightRatio; // 下边屏幕距离比例

    AdStatusListener adStatusListener;

    /**
     * Type of the most recent loadAd call, shared by every request in flight, so onResult branches
     * on the latest request type rather than on the type of the request that produced the result.
     */
    int loadType;
    protected static final int LOAD_HEADLINE = 0;
    protected static final int LOAD_FILTER = 1;
    boolean attachLoadEnabled = true;

    public int downRawX, downRawY, upRawX, upRawY; // 屏幕内位置
    public int downX, downY, upX, upY; // 相对于广告位的位置
    public int downXRatio, downYRatio, upXRatio, upYRatio; // 放大1000倍后的和广告位宽高相比的比例

    public AdBaseGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    /**
     * Reports an impression only when the view is SHOWN, VISIBLE and the watcher says it is on
     * screen.
     */
    public void reportAdShow(Advert ad) {
        if (status == STATUS_SHOWN && getVisibility() == View.VISIBLE &&
                getAdOnScreenImpl().onScreen) {
            com.dratetia.support.clad.advert.AdManager.getInstance().reportShow(ad);
        }
    }

    /**
     * NONE counts as active so a cycle can start before onStart or attach has set SHOWN.
     */
    boolean isActiveState() {
        return status == STATUS_SHOWN || status == STATUS_NONE;
    }

    private boolean isAdListEmpty() {
        com.dratetia.support.clad.advert.AdManager adMgr = com.dratetia.support.clad.advert.AdManager.getInstance();
        List<Advert> ads = adMgr.getAdsByIds(ids);
        return ads == null || ads.size() == 0;
    }

    /**
     * Registers this view as the watcher's listener so onShown and onHidden drive the refresh
     * cycle; the offsets copied here are the field values at construction time.
     */
    private void initHelper() {
        adOnScreen = getAdOnScreenImpl();
        adOnScreen.setListener(this);
        adOnScreen.topFixHeight = onScreenWidthRatio;
        adOnScreen.bottomFixHeight = onScreenHeightRatio;
    }

    /**
     * TimerTask offers no query for cancellation, so the result of cancel is kept; a second cancel
     * returns false, which is why callers check isCancelled before calling it.
     */
    abstract class AdRefreshTask extends TimerTask {
        boolean isCancelled;

        public boolean isCancelled() {
            return isCancelled;
        }

        @Override
        public boolean cancel() {
            isCancelled = super.cancel();
            return isCancelled;
        }
    }

    public AdRefreshTask createRefreshTask() {
        return new DefaultRefreshTask();
    }

    class DefaultRefreshTask extends AdRefreshTask {
        @Override
        public void run() {
            Advert currentAd = getCurrentAd();
            if (currentAd != null) {
                int prevZoneId = currentAd.getZoneid();
                if (!currentAd.isTimeEnough()) {
                    currentAd.addShowTime(200L);
                }

                if (!isRefreshAllowed()) {
                    return;
                }
                onRefreshTick();
                if (currentAd.isNeedReqAd()) {
                    // Example: ids {"5","7"} with only ad 5 cached and prevZoneId 5 gives "7,5";
                    // keeping it in pendingIds lets onResult recognise the filter result.
                    pendingIds = getUnloadedIds(String.valueOf(prevZoneId));
                    loadAd(pendingIds, true, LOAD_FILTER);
                }
            }

        }
    }

    /**
     * Subclasses return the displayed ad; with null here, hideIfNoAd hides the view and refresh
     * ticks do nothing.
     */
    public Advert getCurrentAd() {
        return null;
    }

    /**
     * Returns without change when redirects are allowed, or when filtering is off and ads are
     * disabled; otherwise hides the view unless the current ad has image type 1, posting the
     * change to the handler from getMainHandler instead of running it on the calling thread.
     */
    protected void hideIfNoAd() {
        boolean enabled = com.dratetia.support.clad.AdManager.getInstance().isAdEnabled();
        if (allowRedirect) {
            return;
        } else if (!filterAd && !enabled) {
            return;
        } else {
            Advert currentAd = getCurrentAd();
            if ((currentAd == null || currentAd.getImgType() != 1) && getVisibility() != View.GONE) {
                com.dratetia.support.clad.advert.AdManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AdBaseGroup.this.setVisibility(GONE);
                    }
                });
            }
        }
    }

    public boolean isRefreshAllowed() {
        return true;
    }

    public void onRefreshTick() {
    }

    public int getAdCount() {
        com.dratetia.support.clad.advert.AdManager adMgr = com.dratetia.support.clad.advert.AdManager.getInstance();
        List<Advert> ads = adMgr.getAdsByIds(ids);
        if (ads != null) {
            return ads.size();
        }
        return 0;
    }

    public void startCarousel() {
    }

    public void stopCarousel() {

    }

    /**
     * Created lazily so every caller, in whatever order, shares one watcher.
     */
    public ScrollVisibilityWatcher getAdOnScreenImpl() {
        if (adOnScreen == null) {
            adOnScreen = new ScrollVisibilityWatcher(this);
        }
        return adOnScreen;
    }

    /**
     * Setting DESTROYED first makes pending results and later onStart calls be ignored.
     */
    public void destroy() {
        status = STATUS_DESTROYED;
        if (timer != null) {
            timer.cancel();
        }
        getViewTreeObserver().removeOnScrollChangedListener(adOnScreen);
    }

    /**
     * HIDDEN makes the next onStart restart the cycle; refreshing stops until then.
     */
    public void onVisibleAgain() {
        if (status == STATUS_DESTROYED) {
            stopRefresh();
            return;
        }

        status = STATUS_HIDDEN;
        stopRefresh();

        // True only if a load has completed and more than the configured cl_msg_empty_pull_time
        // has passed since it.
        boolean b = lastLoadTime > 0 && System.currentTimeMillis() - lastLoadTime > com.dratetia.support.clad.AdManager.getInstance().getConfigLong(
                "cl_msg_empty_pull_time");
        if (b) {
            // Reloads only when the cache for the bound ids is still empty and the last headline
            // result was not from cache; the request is posted to run 200 ms later.
            if (isAdListEmpty() && pendingReload) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(adId, true, LOAD_HEADLINE);
                    }
                }, 200);
            }
        }
    }

    /**
     * After onVisibleAgain this restarts the refresh cycle; a first onStart only sets SHOWN and
     * leaves starting the cycle to the watcher's onShown.
     */
    public void onStart() {
        Logger.log("method = onStart");
        if (status == STATUS_DESTROYED) return;
        if (attachLoadEnabled) loadAdOnce();
        if (status == STATUS_HIDDEN) {
            status = STATUS_SHOWN;
            startAdCycle();
        }
        status = STATUS_SHOWN;
    }

    public void reloadAds() {
        if (!TextUtils.isEmpty(adId)) {
            // Setting pendingIds to adId makes the result take the filter branch in onResult and
            // reach onFilterReload.
            loadAd(pendingIds = adId, true, AdBaseGroup.LOAD_FILTER);
        }
    }

    public void loadAd(String ids, boolean needCallback, int loadType) {
        if (TextUtils.isEmpty(ids)) return;
        this.loadType = loadType;
        AdFetchTask task;
        // A filter load passes this view as callback even without needCallback when exactly one ad
        // is cached for the ids.
        boolean filterReqMultiple = this.loadType == LOAD_FILTER && getAdCount() == 1;
        if (needCallback || filterReqMultiple) {
            task = new AdFetchTask(ids, filterAd, allowRedirect, this);
        } else {
            // no callback
            task = new AdFetchTask(ids, filterAd, allowRedirect, null);
        }
        AdRequestExecutor.getInstance().execute(task);
    }

    long lastLoadTime;

    @Override
    public void onResult(String adId, boolean fromCache) {
        // Ignored after destroy. The headline branch (loadType 0) handles only results for the
        // bound adId: it records whether the data was fresh and when it arrived, then notifies the
        // status listener and subclasses with the cached ads for ids.
        if (status >= 0) {
            if (loadType == 0 && (this.adId != null && this.adId.equals(adId))) {
                pendingReload = !fromCache;
                lastLoadTime = System.currentTimeMillis();
                List<Advert> ads = com.dratetia.support.clad.advert.AdManager.getInstance().getAdsByIds(ids);
                if (ads != null && ads.size() > 0) {
                    if (adStatusListener != null) adStatusListener.onAdAvailable();
                } else {
                    if (adStatusListener != null) adStatusListener.onAdEmpty();
                }
                onAdsLoaded(ads);
            } else if (loadType == 1) {
                if (adId != null && adId.equals(pendingIds)) {
                    onFilterReload();
                }
            }
        }
    }

    protected void onFilterReload() {
    }

    public void onAdsLoaded(List<Advert> ads) {
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching sets SHOWN unless destroyed, makes the one-time initial load and lets the
        // watcher decide whether the cycle starts.
        if (status != STATUS_DESTROYED) status = STATUS_SHOWN;
        if (attachLoadEnabled) loadAdOnce();
        getAdOnScreenImpl().checkVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting the watcher on detach makes a later attach evaluate visibility from scratch.
        getAdOnScreenImpl().reset();
        stopRefresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This size is the divisor for the touch ratios in dispatchTouchEvent.
        viewWidth = getWidth();
        viewHeight = getHeight();

        // re-check on-screen state once the view is laid out and visible
        if (!getAdOnScreenImpl().onScreen && getVisibility() == VISIBLE) {
            getAdOnScreenImpl().reset();
            getAdOnScreenImpl().checkVisibility();
        }
    }

    /**
     * The flag is set only when a request is actually made, so a call before setIds does not use
     * up the single initial load.
     */
    void loadAdOnce() {
        if (!TextUtils.isEmpty(adId)) {
            if (!initialRequested) {
                loadAd(adId, true, LOAD_HEADLINE);
                initialRequested = true;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getVisibility() == GONE) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: measured width 720 with scale 0.5 gives height 360, and children are
            // measured at exactly 720 by 360.
            if (scale > 0) {
                int desireWidth = getMeasuredWidth();
                if (desireWidth > 0) {
                    int desireHeight = (int) (desireWidth * scale);
                    setMeasuredDimension(desireWidth, desireHeight);
                    measureChildren(MeasureSpec.makeMeasureSpec(desireWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(desireHeight, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    /**
     * Only an on-screen, active view starts refreshing; the old task is cancelled first so one
     * task runs at a time, and a new one is created because a cancelled TimerTask cannot be
     * scheduled again.
     */
    public void startAdCycle() {
        hideIfNoAd();
        getAdOnScreenImpl().checkVisibility();
        if (getAdOnScreenImpl().onScreen && isActiveState()) {
            if (getAdCount() > 0) {
                if (refreshTask != null && !refreshTask.isCancelled()) refreshTask.cancel();
                refreshTask = createRefreshTask();
                timer.scheduleAtFixedRate(refreshTask, 0L, 200L);
            }
            reportAdShow(getCurrentAd());
            if (getAdCount() > 1) {
                startCarousel();
            } else {
                stopCarousel();
            }
        }
    }

    public void stopRefresh() {
        if (refreshTask != null && !refreshTask.isCancelled()) refreshTask.cancel();
        stopCarousel();
    }

    public void setAdStatuListener(AdStatusListener adStatusListener) {
        this.adStatusListener = adStatusListener;
    }

    public interface AdStatusListener {
        public void onAdAvailable();

        public void onAdEmpty();
    }

    public Advert getAdById(String id) {
        return com.dratetia.support.clad.advert.AdManager.getInstance().getCachedAd(id);
    }

    public void setFilterAd(boolean filterAd) {
        this.filterAd = filterAd;
        if (filterAd) {
            com.dratetia.support.clad.advert.AdManager.getInstance().removeCache(ids);
            onFilterReload();
        }
    }

    /**
     * One id is stored as given; several are joined with commas, skipping any for which
     * StringUtil.parseIntOrZero returns below zero, so {"3","-2","4"} gives "3,4" when they parse
     * as numbers. A null array leaves adId unchanged.
     */
    public void setIds(String... ids) {
        this.ids = ids;
        if (ids != null) {
            int len = ids.length;
            if (len == 1) {
                adId = ids[0];
            } else {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < ids.length; i++) {
                    int anInt = StringUtil.parseIntOrZero(ids[i]);
                    if (anInt >= 0) {
                        if (buffer.length() > 0) buffer.append(',');
                        buffer.append(ids[i]);
                    }
                }
                adId = buffer.toString();
            }
        }
    }

    public void setNeedAttachWindowReqAd(boolean attachWindowReqAd) {
        this.attachLoadEnabled = attachWindowReqAd;
    }

    public void setScale(float scale) {
        if (scale > 0) this.scale = scale;
    }

    /**
     * Passes this view to replaceTouchMacros before reporting a click for the ad.
     */
    public void removeAd(Advert ad) {
        AdManager adMgr = AdManager.getInstance();
        AdUrlUtil.replaceTouchMacros(ad, this);
        adMgr.reportClick(ad);
    }

    public void handleAdClick(View v, Advert cardAd) {
        handleAdClickWithIntent(v, cardAd, null);
    }

    public void handleAdClickWithIntent(View v, Advert cardAd, Intent intent) {
        com.dratetia.support.clad.AdManager sdk = com.dratetia.support.clad.AdManager.getInstance();
        AdUrlUtil.replaceTouchMacros(cardAd, this);
        sdk.openAd(v, cardAd, intent);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding resets the watcher and rechecks so it sees the view as off screen.
        if (visibility == GONE || visibility == INVISIBLE) {
            getAdOnScreenImpl().reset();
            getAdOnScreenImpl().checkVisibility();
        }
    }

    @Override
    public void onHidden() {
        stopRefresh();
    }

    @Override
    public void onShown() {
        startAdCycle();
    }

    /**
     * Lists uncached ids that parse above zero, each followed by a comma, then appends adId; with
     * nothing missing it returns adId alone.
     */
    String getUnloadedIds(String adId) {
        String s = "";
        for (int i = 0; i < ids.length; i++) {
            Advert ads = getAdById(ids[i]);
            int id = StringUtil.parseIntOrZero(ids[i]);
            if (ads == null && id > 0) {
                s = s + ids[i] + ",";
            }
        }
        return s + adId;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
            downX = (int) ev.getX();
            downY = (int) ev.getY();

            try {
                // Ratio is position over size in thousandths: x 150 in a 600-wide view gives
                // 0.250, stored as 250, and 1/3 rounds to 333. A zero size makes BigDecimal.divide
                // throw, which leaves the previous ratios unchanged.
                downXRatio = BigDecimal.valueOf(downX).divide(BigDecimal.valueOf(viewWidth), 3, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(1000)).intValue();
                downYRatio = BigDecimal.valueOf(downY).divide(BigDecimal.valueOf(viewHeight), 3, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(1000)).intValue();
            } catch (Exception e) {
                // width or height may still be 0
            }

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upRawX = (int) ev.getRawX();
            upRawY = (int) ev.getRawY();
            upX = (int) ev.getX();
            upY = (int) ev.getY();
            try {
                upXRatio = BigDecimal.valueOf(upX).divide(BigDecimal.valueOf(viewWidth), 3, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(1000)).intValue();
                upYRatio = BigDecimal.valueOf(upY).divide(BigDecimal.valueOf(viewHeight), 3, RoundingMode.HALF_UP).multiply(BigDecimal.valueOf(1000)).intValue();
            } catch (Exception e) {
                // width or height may still be 0
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
