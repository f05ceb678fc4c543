/*
 * Shows ads as a swipeable, auto-advancing banner in a ViewPager, optionally paired with an icon
 * page indicator. The ad count is the base group's count plus the footer count of a
 * CarouselAdapter, which also supplies the ad for each page. The inner InfoBannerAdapter builds
 * each page by walking that adapter forward or backward from the node shown on the current page. A
 * posted task moves one page every 5000 ms, and MyViewPager's touch callbacks stop it and restart
 * it with a delay measured from the last page change. The view starts GONE; onAdsLoaded shows it,
 * creates the pager adapter if needed, reports the visible ad and starts the cycle.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.clad.R;
import com.dratetia.support.clad.advert.AdManager;
import com.dratetia.support.clad.carousel.CarouselAdapter;
import com.dratetia.support.clad.carousel.CarouselBase;
import com.dratetia.support.clad.util.StringUtil;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.IndexedAdvert;
import com.dratetia.support.clad.model.ViewNode;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.util.List;

public class AdInfoBannerView extends AdBaseGroup implements CarouselBase.Listener {
    InfoBannerAdapter adapter;
    MyViewPager pager;
    InfiniteIconPageIndicator indicator;
    /**
     * Records the page-change time and reports the ad on each newly selected page; onAdsLoaded
     * also calls it directly for the page already showing.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener;
    /**
     * Source of ads and footer views for the pages; replaced by a new instance on every setIds
     * call.
     */
    CarouselAdapter dataAdapter;

    /**
     * 是否关联页面指示器
     */
    boolean hasIndicator;

    public AdInfoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    /**
     * Set on touch down through stopCarousel; compared with lastPageChangeTime to decide how long
     * to wait before resuming.
     */
    long lastTouchTime;
    long lastPageChangeTime;

    /**
     * Does nothing once status is negative; otherwise moves one page, then either reposts itself,
     * only refreshes the pages when a single ad remains, or reports emptiness and hides the banner
     * when none remain.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (status < 0) return;
            advanceToNextPage();
            if (getAdCount() > 1) {
                postDelayed(this, 5000L);
            } else if (getAdCount() == 1) {
                adapter.notifyDataSetChanged();
            } else {
                AdStatusListener statusListener = adStatusListener;
                if (statusListener != null) {
                    statusListener.onAdEmpty();
                }
                setVisibility(GONE);
            }
        }
    };

    /**
     * With exactly one ad and no footers, swiping is switched off and nothing is posted. Otherwise
     * any pending task is removed first, so repeated calls never leave two timers running.
     */
    void startAutoScroll(long delay) {
        if (isSingleAdOnly()) {
            pager.setCanScroll(false);
        } else {
            pager.setCanScroll(true);
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, delay);
        }
    }

    @Override
    public int getAdCount() {
        // Footers count as ads, e.g. 2 footers plus 3 loaded ads give 5; without a data adapter
        // only the base count is used.
        return dataAdapter != null ? dataAdapter.getFooterCount() + super.getAdCount() : super.getAdCount();
    }

    @Override
    public Advert getCurrentAd() {
        // Looks up the ViewNode stored for the pager's current position and fetches its cached ad
        // by aid; if that page has no node yet, the aid passed is null.
        if (adapter != null && pager != null) {
            int position = pager.getCurrentItem();
            return AdManager.getInstance().getCachedAd(adapter.getAidAt(position));
        } else {
            return super.getCurrentAd();
        }
    }

    public CarouselAdapter getDataAdapter() {
        return dataAdapter;
    }

    @Override
    protected void onFilterReload() {
        if (adapter != null) {
            if (adapter.getAdCountSnapshot() != getAdCount()) {
                adapter.notifyDataSetChanged();
            }
            if (getAdCount() > 1) startCarousel();
        }
    }

    @Override
    public void destroy() {
        // After this the adapter field is null, so getCurrentAd falls back to the base class and
        // onFilterReload does nothing.
        super.destroy();
        pager.clearOnPageChangeListeners();
        pager.removeAllViews();
        if (adapter != null) adapter.clearCaches();
        adapter = null;
    }

    @Override
    public void startCarousel() {
        startAutoScroll(5000L);
    }

    @Override
    public void stopCarousel() {
        // Stamps the stop time so onTouchCancel can work out how much of the 5000 ms interval has
        // already passed.
        super.stopCarousel();
        removeCallbacks(autoScrollTask);
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * Creates and attaches the pager adapter only when none exists yet; later calls leave the
     * current adapter in place.
     */
    void isAdListEmpty() {
        if (adapter == null) {
            setAdBannerVPagerAdapter(new InfoBannerAdapter(getContext()));
            if (hasIndicator) indicator.setViewPager(pager);
        }
    }

    /**
     * Must run after the pager field is set, because isAdListEmpty attaches the adapter to it. At
     * that moment dataAdapter is still null, so the adapter's first snapshot is the base count
     * alone. The scroller duration of 800 is passed on to MyViewPager.
     */
    void initHelper() {
        MyViewPager viewPager;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View marqueeWrap = inflater.inflate(R.layout.clmsg_marquee_wrap_view, null);
        viewPager = (MyViewPager) marqueeWrap.findViewById(R.id.ad_marquee_viewpager);
        viewPager.setViewPagerScrollSpeed(800);

        indicator = (InfiniteIconPageIndicator) marqueeWrap.findViewById(R.id.ad_marquee_indicator);
        addView(marqueeWrap);
        pager = viewPager;
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                lastPageChangeTime = System.currentTimeMillis();
                if (adapter != null) {
                    Advert ad = AdManager.getInstance().getCachedAd(adapter.getAidAt(position));
                    reportAdShow(ad);
                }
            };
        };
        isAdListEmpty();

        pager.addOnPageChangeListener(pageChangeListener);
        pager.setTouchListener(new MyViewPager.TouchListener() {
            @Override
            public void onTouchDown() {
                stopCarousel();
            }

            @Override
            public void onTouchUp() {
                onTouchCancel();
            }

            // Resumes only when more than one ad exists. The delay is the rest of the 5000 ms
            // interval, counted from the last page change. For example, a touch 1500 ms after a
            // page change gives 5000 - 1500 = 3500 ms. A gap of 4000 ms or more uses a fixed 1000
            // ms instead, so the next page never comes sooner than one second.
            @Override
            public void onTouchCancel() {
                if (getAdCount() > 1) {
                    if (lastTouchTime - lastPageChangeTime >= 4000) {
                        startAutoScroll(1000L);
                    } else {
                        startAutoScroll(5000L - (lastTouchTime - lastPageChangeTime));
                    }
                }
            }
        });
        setVisibility(View.GONE);
    }


    public void setAdBannerVPagerAdapter(InfoBannerAdapter adapter) {
        pager.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setDataAdapter(CarouselAdapter carouselAdapter) {
        dataAdapter = carouselAdapter;
        // Hands the base group's current ids to the new data adapter and registers this view as
        // its listener.
        carouselAdapter.setUrls(ids);
        carouselAdapter.attachListener(this);
    }

    @Override
    public void setIds(String... ids) {
        super.setIds(ids);
        setDataAdapter(new CarouselAdapter());
    }

    /**
     * Because getAdCount already includes footers, a count of 1 with no footers means exactly one
     * loaded ad.
     */
    public boolean isSingleAdOnly() {
        int headCount = dataAdapter != null ? dataAdapter.getFooterCount() : 0;
        return headCount == 0 && getAdCount() == 1;
    }

    /**
     * Only ever makes the view visible, never hides it. It is reached from getCount when the count
     * changes; notifyDataSetChanged updates the snapshot first, so the getCount call it triggers
     * sees no change and the loop stops.
     */
    public void refreshVisibility() {
        if (adapter != null) adapter.notifyDataSetChanged();
        if (getAdCount() > 0 && getVisibility() != VISIBLE) setVisibility(VISIBLE);
    }

    /**
     * With more than one ad the page count is Integer.MAX_VALUE, so moving to curItem + 1 keeps
     * going forward; a single page is left alone.
     */
    public void advanceToNextPage() {
        PagerAdapter pagerAdapter = pager.getAdapter();
        int curItem = pager.getCurrentItem();
        if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
            pager.setCurrentItem(curItem + 1, true);
        }
    }

    @Override
    public void onAdsLoaded(List<Advert> advertList) {
        if (getAdCount() > 0) {
            setVisibility(View.VISIBLE);
            isAdListEmpty();
            adapter.notifyDataSetChanged();
            System.currentTimeMillis();
            // Picking the current item does not fire onPageSelected, so it is called by hand to
            // report the ad now on screen.
            pageChangeListener.onPageSelected(pager.getCurrentItem());
            startAdCycle();
        } else {
            // With nothing to show, the banner hides and stops refreshing instead of starting the
            // cycle.
            setVisibility(GONE);
            stopRefresh();
        }
    }

    /**
     * Maps pager positions to ViewNodes in itemsByPosition, so each page can be built relative to
     * its neighbour. pendingItem and pendingPosition keep the current page's node across
     * notifyDataSetChanged, so the same ad is rebuilt in place.
     */
    public class InfoBannerAdapter extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {
        int screenWidth;
        int adCountSnapshot;
        SparseArray<ViewNode> itemsByPosition = new SparseArray<>();
        SparseArray<View> viewsByPosition = new SparseArray<>();
        ViewNode pendingItem;
        int pendingPosition;

        Context context;

        public InfoBannerAdapter(Context context) {
            this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            this.context = context;
            this.adCountSnapshot = getAdCount();
        }

        private String getAidAt(int pos) {
            return itemsByPosition.get(pos) != null ? itemsByPosition.get(pos).aid : null;
        }

        public int getAdCountSnapshot() {
            return adCountSnapshot;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.log("viewPage destroyItem=" + object.getClass().getSimpleName());
            container.removeView((View) object);
            // Dropping the node means a page at this position is rebuilt from its neighbour if it
            // is instantiated again.
            itemsByPosition.remove(position);
            viewsByPosition.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            int totalCount = getAdCount();
            if (adCountSnapshot != totalCount) {
                Logger.log("viewPage getCount= has change mAdCount: " + adCountSnapshot + " new Count: " + totalCount);
                refreshVisibility();
            }
            // More than one ad reports Integer.MAX_VALUE pages to allow endless forward swiping (3
            // ads give MAX_VALUE), one ad gives 1 page and none gives 0.
            return totalCount > 1 ? Integer.MAX_VALUE : totalCount == 1 ? 1 : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base node is the one at the current page, or the pending node saved by
            // notifyDataSetChanged when that position has just been cleared. Positions before the
            // current one take findPrevious and all others, including the current one, take
            // findNext. For example, with the current page at 10 holding node N, page 11 gets
            // findNext(N) and page 9 gets findPrevious(N).
            int currentPosition = pager.getCurrentItem();
            if (dataAdapter == null) {
                return null;
            }
            Advert ad;
            ViewNode curItem = itemsByPosition.get(currentPosition);
            if (curItem == null) {
                if (pendingItem != null && currentPosition == pendingPosition) {
                    curItem = pendingItem;
                }
            }
            if (position < currentPosition) {
                Pair<ViewNode, Advert> pair = dataAdapter.findPrevious(curItem);
                if (pair == null) {
                    return null;
                }
                ad = pair.second;
                itemsByPosition.put(position, pair.first);
            } else {
                Pair<ViewNode, Advert> pair = dataAdapter.findNext(curItem);
                if (pair == null) {
                    return null;
                }
                ad = pair.second;
                itemsByPosition.put(position, pair.first);
            }
            View itemView;
            // Footer entries reuse views held by the data adapter and are not cached in
            // viewsByPosition.
            if (ad instanceof IndexedAdvert) {
                itemView = dataAdapter.getHeaderView(((IndexedAdvert) ad).adapterPosition);
            } else {
                itemView = createItemView(ad);
                viewsByPosition.put(position, itemView);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void notifyDataSetChanged() {
            adCountSnapshot = getAdCount();
            pendingPosition = pager.getCurrentItem();
            Logger.log("viewPage notifyDataSetChanged =" + pendingPosition);

            pendingItem = itemsByPosition.get(pendingPosition);

            if (dataAdapter != null && pendingItem != null &&
                    dataAdapter.buildItems() != null && dataAdapter.buildItems().length > 0) {
                if (pendingItem.position < dataAdapter.buildItems().length) {
                    pendingItem = dataAdapter.buildItems()[pendingItem.position].pre;
                    itemsByPosition.put(pendingPosition, pendingItem);
                } else {
                    itemsByPosition.clear();
                }
                viewsByPosition.clear();
            } else {
                itemsByPosition.clear();
                viewsByPosition.clear();
            }
            super.notifyDataSetChanged();
        }

        View createItemView(final Advert ad) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View marqueeItem = inflater.inflate(R.layout.clmsg_info__item, null);
            ImageView mImageView = (ImageView) marqueeItem.findViewById(R.id.clmsg_iv);
            TextView title = (TextView) marqueeItem.findViewById(R.id.cl_msg_title);
            TextView content = (TextView) marqueeItem.findViewById(R.id.cl_msg_cotent);
            TextView source = (TextView) marqueeItem.findViewById(R.id.cl_msg_source);
            AdImgWrapperView wrapperView = (AdImgWrapperView) marqueeItem.findViewById(R.id.cl_msg_wrapper);
            // Only the zone id is captured, so a click fetches the cached ad as it is at click
            // time.
            final String adId = String.valueOf(ad.getZoneid());
            final String t = ad.getName();
            // Name wins as the title and text is used when the name is empty. Content text is
            // shown under a named title only while that title is shorter than 20 characters.
            if (TextUtils.isEmpty(t)) {
                String c = ad.getText();
                if (!TextUtils.isEmpty(c)) {
                    title.setText(c);
                } else {
                    title.setText("");
                }
            } else {
                title.setText(t);
                if (title.length() < 20) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(StringUtil.nullToEmpty(ad.getText()));
                } else {
                    content.setVisibility(GONE);
                    content.setText("");
                }
            }
            wrapperView.bindSource(ad, 2);
            // The label is the ad's own source mark, else "广告" when the image type is 0, else
            // "推广".
            String sourceStr = null;
            if (!TextUtils.isEmpty(ad.getAd_source_mark())) {
                sourceStr = ad.getAd_source_mark();
            } else if (ad.getImgType() == 0) {
                sourceStr = "广告";
            }

            if (TextUtils.isEmpty(sourceStr)) {
                source.setText("推广");
            } else {
                source.setText(sourceStr);
            }

            if (!TextUtils.isEmpty(ad.getImgURL())) {
                mImageView.setVisibility(View.VISIBLE);
                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.url(ad.getImgURL());
                builder.cacheMode(CacheMode.SOURCE);
                builder.into(mImageView);
                ImageRequest2 request = builder.build();
                ImageLoader.load(getContext(), request);
            } else {
                // INVISIBLE rather than GONE keeps the image's space in the item layout.
                mImageView.setVisibility(View.INVISIBLE);
            }


            marqueeItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Advert ad = AdManager.getInstance().getCachedAd(adId);
                    if (ad != null) {
                        // The ad is removed before the click is handled; a click on an ad no
                        // longer in the cache does nothing.
                        removeAd(ad);
                        handleAdClick(v, ad);
                    }
                }
            });

            return marqueeItem;
        }

        public void clearCaches() {
            itemsByPosition.clear();
            viewsByPosition.clear();
        }

        @Override
        public int getIconResId(int position) {
            return R.drawable.clmsg_indicate_drawable;
        }

        @Override
        public int getIndicatorCount() {
            // Reports the real ad count, not the Integer.MAX_VALUE page count, so the indicator
            // shows one icon per ad.
            return getAdCount();
        }
    }
}
