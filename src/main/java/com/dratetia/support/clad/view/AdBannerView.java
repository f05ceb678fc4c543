/*
 * Shows a carousel of ad images in a ViewPager that appears endless. With more than one ad the
 * adapter reports Integer.MAX_VALUE pages and fills each page by asking the CarouselAdapter for
 * the node before or after the current one. A posted Runnable advances one page every
 * intervalMillis; touching the pager stops it, and release reschedules it so each page stays for
 * about a full interval. Page selection reports the shown ad, and notifyDataSetChanged re-anchors
 * the current node so paging resumes near the same ad. A single ad disables swiping and swaps its
 * image in place through a ViewFlipper fade.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.dratetia.support.clad.R;
import com.dratetia.support.clad.advert.AdManager;
import com.dratetia.support.clad.carousel.CarouselAdapter;
import com.dratetia.support.clad.carousel.CarouselBase;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.IndexedAdvert;
import com.dratetia.support.clad.model.ViewNode;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.viewpagerindicator.InfiniteIconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AdBannerView extends AdBaseGroup implements CarouselBase.Listener {
	/**
	 * Time of the last touch-down, set in stopCarousel; together with lastPageSelectTime it
	 * decides the resume delay.
	 */
	long lastTouchTime;
	private int roundRadius;
	/**
	 * Auto-scroll period in milliseconds, 5 seconds by default.
	 */
	int intervalMillis = 5 * 1000;
	MyViewPager viewPager;
	InfiniteIconPageIndicator pageIndicator;
	long lastPageSelectTime;
	ViewPager.SimpleOnPageChangeListener pageChangeListener;
	AdBannerView.AdPagerAdapter pagerAdapter;
	boolean showIndicator;//是否显示指示器
	CarouselAdapter dataAdapter;

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	protected void hideIfNoAd() {
		boolean adEnabled = com.dratetia.support.clad.AdManager.getInstance().isAdEnabled();
		// Acts only when redirects are off and either filtering or ads are enabled. Ids that parse
		// to a negative number are collected. With none, the base class decides on hiding;
		// otherwise the carousel switches to filtered mode and reloads. An id that is not an
		// integer makes parseInt throw.
		if (!allowRedirect && (filterAd || adEnabled)) {
			List<String> statusCodes = new ArrayList<>();
			if (ids != null) {
				for (String id : ids) {
					if (Integer.parseInt(id) < 0) {
						statusCodes.add(id);
					}
				}
			}
			if (statusCodes.isEmpty()) {
				super.hideIfNoAd();
			} else {
				dataAdapter.setFiltered(true);
				onFilterReload();
			}
		}
	}

	@Override
	public int getAdCount() {
		// Footer items of the data adapter are counted as ads on top of the base class's count.
		return dataAdapter != null ? dataAdapter.getFooterCount() + super
				.getAdCount() : super.getAdCount();
	}

	@Override
	public Advert getCurrentAd() {
		if (pagerAdapter != null && viewPager != null) {
			int currentPosition = viewPager.getCurrentItem();
			// Looks up the ad by the id the adapter recorded for the current page; if that page
			// has no node, the id passed is null.
			return AdManager.getInstance().getCachedAd(pagerAdapter.getAdIdAt(currentPosition));
		} else {
			return super.getCurrentAd();
		}
	}

	public CarouselAdapter getDataAdapter() {
		return dataAdapter;
	}

	@Override
	protected void onFilterReload() {
		if (pagerAdapter != null) {
			// Refreshes the single-ad image and reports the current page again. The adapter is
			// invalidated only when the ad count changed since its last refresh, and auto-scroll
			// restarts only with more than one ad.
			initHelper();
			if (pagerAdapter.getCachedAdCount() != getAdCount()) {
				pagerAdapter.notifyDataSetChanged();
			}
			if (getAdCount() > 1) {
				startCarousel();
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// After this, pagerAdapter is null, so getCurrentAd falls back to the base class and
		// onFilterReload and refreshVisibility skip the adapter.
		viewPager.clearOnPageChangeListeners();
		viewPager.removeAllViews();
		if (pagerAdapter != null) {
			pagerAdapter.clearCache();
		}
		pagerAdapter = null;
	}

	@Override
	public void startCarousel() {
		scheduleAutoScroll(intervalMillis);
	}

	@Override
	public void stopCarousel() {
		super.stopCarousel();
		// Cancels the pending auto-scroll and stamps the touch time that onTouchCancel measures
		// from.
		removeCallbacks(autoScrollRunnable);
		lastTouchTime = System.currentTimeMillis();
	}

	void initPagerAdapter() {
		// Creates and binds an adapter only when none exists, so repeated calls from onAdsLoaded
		// keep the same instance and its caches.
		if (pagerAdapter == null) {
			setAdBannerVPagerAdapter(new AdBannerView.AdPagerAdapter(getContext()));
			if (showIndicator) {
				pageIndicator.setViewPager(viewPager);
			}
		}
	}


	void initHelper() {
		// For a single ad, a cached page whose tag (the image URL it shows) differs from the
		// current ad's URL gets the new image. It is loaded into whichever flipper child is
		// hidden, and AdImageTarget flips to it with the fade set here. Example: when show_iv is
		// visible, the image goes to fade_iv.
		int currentPosition = viewPager.getCurrentItem();
		if (isSingleAd() && pagerAdapter != null) {
			final View view = pagerAdapter.getViewAt(currentPosition);
			Advert ad = getCurrentAd();
			if (view != null && ad != null) {
				String label = view.getTag() == null ? "" : (String) view.getTag();
				if (!label.equals(ad.getImgURL())) {
					view.setTag(ad.getImgURL());
					View viewFlipperView = view.findViewById(R.id.view_flipper);
					if (viewFlipperView != null && viewFlipperView instanceof ViewFlipper) {
						ViewFlipper flipper = (ViewFlipper) viewFlipperView;
						View currentView = flipper.getCurrentView();

						flipper.setOutAnimation(getContext(), R.anim.clmsg_fade_out);
						flipper.setInAnimation(getContext(), R.anim.clmsg_fade_in);

						ImageView imageView;
						if (currentView.getId() == R.id.show_iv) {
							imageView = (ImageView) flipper.findViewById(R.id.fade_iv);
						} else {
							imageView = (ImageView) findViewById(R.id.show_iv);
						}
						ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
						builder.url(ad.getImgURL());
						builder.cacheMode(CacheMode.SOURCE);
						builder.target(new AdBannerView.AdImageTarget(imageView, flipper));
						builder.dontAnimate();
						if (roundRadius > 0) {
							builder.roundCorner(roundRadius);
						}

						ImageLoader.load(getContext(), builder.build());
					}
				}
			}
		}

		// Runs page selection again for the current item so that ad is reported again, even when
		// nothing was reloaded.
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(currentPosition);
		}
	}

	public void setAdBannerVPagerAdapter(AdBannerView.AdPagerAdapter pagerAdapter) {
		viewPager.setAdapter(pagerAdapter);
		this.pagerAdapter = pagerAdapter;
	}

	Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// A negative status ends the loop without reposting. Otherwise it advances one page
			// and reposts itself while more than one ad remains. With exactly one ad it refreshes
			// the adapter instead; with none it tells the listener and hides the banner.
			if (status < 0) return;
			scrollToNext();
			if (getAdCount() > 1) {
				postDelayed(this, intervalMillis);
			} else if (getAdCount() == 1) {
				pagerAdapter.notifyDataSetChanged();
			} else {
				if (adStatusListener != null) {
					adStatusListener.onAdEmpty();
				}
				setVisibility(View.GONE);
			}
		}
	};

	public void setDataAdapter(CarouselAdapter dataAdapter) {
		this.dataAdapter = dataAdapter;
		// Hands the current ids to the adapter and registers this view as its listener; setIds
		// builds a new adapter each time the ids change.
		dataAdapter.setUrls(ids);
		dataAdapter.attachListener(this);
	}

	@Override
	public void setIds(String... statusCodes) {
		super.setIds(statusCodes);
		setDataAdapter(new CarouselAdapter());
	}

	public void setInterval(int intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public void setRoundRadius(int roundRadius) {
		this.roundRadius = roundRadius;
	}

	public void setShowIndicate(boolean showIndicate) {
		showIndicator = showIndicate;
	}

	void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_marquee_view, null);
		viewPager = (MyViewPager) view.findViewById(R.id.ad_marquee_viewpager);
		viewPager.setViewPagerScrollSpeed(800);
		pageIndicator = (InfiniteIconPageIndicator) view.findViewById(R.id.ad_marquee_indicator);

		addView(view);

		// Records when a page became visible and reports its ad; initHelper and onAdsLoaded also
		// call it directly, not only the pager.
		pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				lastPageSelectTime = System.currentTimeMillis();
				if (AdBannerView.this.pagerAdapter != null) {
					final Advert ad = AdManager.getInstance().getCachedAd(AdBannerView.this.pagerAdapter.getAdIdAt(position));
					reportAdShow(ad);
				}
			}
		};

		initPagerAdapter();
		viewPager.addOnPageChangeListener(pageChangeListener);

		viewPager.setTouchListener(new MyViewPager.TouchListener() {
			@Override
			public void onTouchDown() {
				stopCarousel();
			}

			@Override
			public void onTouchUp() {
				onTouchCancel();
			}

			@Override
			public void onTouchCancel() {
				if (getAdCount() > 1) {
					// Elapsed time is lastTouchTime - lastPageSelectTime. If the page has already
					// shown for at least the interval minus 1 s, it scrolls after 1 s; otherwise
					// it waits for the rest of the interval. Example at 5000 ms: a touch 1500 ms
					// after selection gives 3500 ms, and a touch 4500 ms after gives 1000 ms.
					if (lastTouchTime - lastPageSelectTime >= intervalMillis - 1000) {
						scheduleAutoScroll(1000);
					} else {
						scheduleAutoScroll(intervalMillis - (lastTouchTime - lastPageSelectTime));
					}
				}
			}
		});

		// Stays hidden until onAdsLoaded or refreshVisibility finds ads.
		setVisibility(GONE);
	}

	public boolean isSingleAd(){
		// True only with no footer items and exactly one ad in total.
		return (dataAdapter!=null?dataAdapter.getFooterCount():0)==0&&getAdCount()==1;
	}

	public void refreshVisibility() {
		// Can show the banner but never hides it; getCount calls this whenever the ad count has
		// changed.
		if(pagerAdapter!=null) {
			pagerAdapter.notifyDataSetChanged();
		}
		if (getAdCount() > 0 && getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
		}
	}


	public void scrollToNext() {
		PagerAdapter adapter = viewPager.getAdapter();
		int currentItem = viewPager.getCurrentItem();
		// With one page, or no adapter, nothing moves; with Integer.MAX_VALUE pages the index just
		// keeps growing.
		if (adapter != null && adapter.getCount() > 1) {
			viewPager.setCurrentItem(currentItem + 1, true);
		}
	}


	@Override
	public void onAdsLoaded(List<Advert> list) {
		// With ads, it shows the view, ensures and refreshes the adapter, and treats the current
		// page as just selected before starting the ad cycle. Without ads it hides the view and
		// stops refreshing.
		if (getAdCount() > 0) {
			setVisibility(VISIBLE);
			initPagerAdapter();
			pagerAdapter.notifyDataSetChanged();
			lastPageSelectTime = System.currentTimeMillis();
			pageChangeListener.onPageSelected(viewPager.getCurrentItem());
			startAdCycle();
		} else {
			setVisibility(GONE);
			stopRefresh();
		}
	}

	// 智能定位到下一个
	void scheduleAutoScroll(long delay) {
		// A single ad locks swiping and posts nothing. Otherwise any pending scroll is removed
		// first, so this method leaves at most one queued.
		if (isSingleAd()) {
			viewPager.setCanScroll(false);
			return;
		}
		viewPager.setCanScroll(true);
		removeCallbacks(autoScrollRunnable);
		postDelayed(autoScrollRunnable, delay);
	}


	/**
	 * Maps pager positions to ViewNodes. adItems holds the node placed at each live position and
	 * viewCache the views this adapter inflated; both lose entries when pages are destroyed or the
	 * data changes.
	 */
	public class AdPagerAdapter extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {

		Context context;
		/**
		 * Node and pager position remembered by notifyDataSetChanged. instantiateItem uses the
		 * node when the current position has no entry and the pager has not moved.
		 */
		ViewNode currentAd;
		int currentPosition;
		SparseArray<ViewNode> adItems = new SparseArray<>();
		SparseArray<View> viewCache = new SparseArray<>();
		int screenWidth;
		int cachedAdCount;


		public AdPagerAdapter(Context context) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			this.context = context;
			this.cachedAdCount = getAdCount();
		}

		View createItemView(final Advert ad) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_item_fade, null);
			ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
			flipper.showNext();
			ImageView imageView = (ImageView) flipper.getCurrentView();

			AdImgWrapperView wrapperView = (AdImgWrapperView) view.findViewById(R.id.img_wrapper_view);
			wrapperView.bindSource(ad, 3);

			ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
			builder.url(ad.getImgURL());
			builder.cacheMode(CacheMode.SOURCE);
			builder.dontAnimate();
			builder.into(imageView);
			if (roundRadius > 0) {
				builder.roundCorner(roundRadius);
				ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
				if (null != layoutParams && layoutParams instanceof FrameLayout.LayoutParams) {
					FrameLayout.LayoutParams layoutParamsFrame = (FrameLayout.LayoutParams) layoutParams;
					// Insets the wrapper by r - r/√2, the distance a rounded corner cuts in along
					// the diagonal. Example: radius 20 gives 20 - 14.14, truncated to 5.
					int margin = (int) (roundRadius - roundRadius / Math.sqrt(2));
					layoutParamsFrame.leftMargin = margin;
					layoutParamsFrame.bottomMargin = margin;
					wrapperView.setLayoutParams(layoutParamsFrame);
				}
			}
			ImageLoader.load(getContext(), builder.build());

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeAd(ad);
					handleAdClick(v, ad);
				}
			});
			// The tag stores the image URL that initHelper compares against to skip an unchanged
			// image.
			view.setTag(ad.getImgURL());

			return view;
		}

		public String getAdIdAt(int position) {
			// Null when no node is recorded for the position, for example after a refresh cleared
			// the map.
			if (adItems.get(position) != null && adItems.get(position) != null) {
				return adItems.get(position).aid;
			}
			return null;
		}

		public int getCachedAdCount() {
			return cachedAdCount;
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.clmsg_indicate_drawable;
		}

		@Override
		public int getIndicatorCount() {
			// The indicator gets the real ad count, not the page count the pager sees.
			return getAdCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Logger.log("viewPage destroyItem" + "=" + object.getClass().getSimpleName());
			container.removeView((View) object);
			// Forgets the node and view of the destroyed position, so revisiting it asks the
			// carousel again.
			adItems.remove(position);
			viewCache.remove(position);
		}

		@Override
		public int getCount() {
			int currCount = getAdCount();
			if (cachedAdCount != currCount) {
				Logger.log("viewPage getCount" + "= has change mAdCount: " + cachedAdCount + " new Count: " + currCount);
				refreshVisibility();
			}
			// More than one ad gives Integer.MAX_VALUE pages for endless paging; exactly one gives
			// 1 and none gives 0.
			return (currCount > 1 ? Integer.MAX_VALUE : (currCount == 1 ? 1 : 0));//实现无限循环轮播
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all live pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Builds a page relative to the node on the current item: earlier positions use
			// findPrevious, the rest findNext. Example: on item 100, position 99 gets the previous
			// node and 101 the next. Returns null when there is no data adapter or no neighbouring
			// node.
			int currentItem = viewPager.getCurrentItem();
			if (dataAdapter != null) {
				ViewNode preNode = adItems.get(currentItem);
				if (preNode == null && currentAd != null && currentItem == currentPosition) {
					preNode = currentAd;
				}

				Advert mAd;
				if (position < currentItem) {//取前一个
					Pair<ViewNode, Advert> mAdPair = dataAdapter.findPrevious(preNode);
					if (mAdPair == null) {
						return null;
					}
					mAd = mAdPair.second;
					adItems.put(position, mAdPair.first);
				} else {//取后一个
					Pair<ViewNode, Advert> mAdPair = dataAdapter.findNext(preNode);
					if (mAdPair == null) {
						return null;
					}
					mAd = mAdPair.second;
					adItems.put(position, mAdPair.first);
				}
				View itemView;
				// IndexedAdvert pages reuse the data adapter's header view at their index and are
				// not put in viewCache, so getViewAt returns null for them.
				if (mAd instanceof IndexedAdvert) {
					IndexedAdvert indexAd = (IndexedAdvert) mAd;
					itemView = dataAdapter.getHeaderView(indexAd.adapterPosition);
				} else {
					itemView = createItemView(mAd);
					viewCache.put(position, itemView);
				}

				container.addView(itemView);
				return itemView;
			} else {
				return null;
			}
		}

		@Override
		public void notifyDataSetChanged() {
			// Snapshots the count and position, then re-anchors. If the current node's index still
			// fits the rebuilt items, that item's pre node is stored at the current position as
			// the starting node for instantiateItem. Otherwise, or with nothing to anchor, the
			// node map is cleared. The view cache is always cleared because every page gets
			// rebuilt.
			cachedAdCount = getAdCount();
			currentPosition = viewPager.getCurrentItem();
			Logger.log("viewPage notifyDataSetChanged" + "=" + currentPosition);

			currentAd = adItems.get(currentPosition);
			CarouselBase carouselData = AdBannerView.this.dataAdapter;
			if (carouselData != null && currentAd != null && carouselData.buildItems() != null && carouselData.buildItems().length > 0) {
				if (currentAd.position < carouselData.buildItems().length) {
					ViewNode current = carouselData.buildItems()[currentAd.position];
					currentAd = current.pre;
					adItems.put(currentPosition, currentAd);
				} else {
					adItems.clear();
				}
				viewCache.clear();
			} else {
				adItems.clear();
				viewCache.clear();
			}

			super.notifyDataSetChanged();
		}

		public View getViewAt(int index) {
			return viewCache.get(index);
		}


		public void clearCache() {
			adItems.clear();
			viewCache.clear();
		}

	}

	/**
	 * Glide target that sets the loaded image and then flips the ViewFlipper to show it, giving
	 * the fade set in initHelper. It sizes the request to the flipper's current width and height
	 * rather than the ImageView's.
	 */
	static class AdImageTarget extends ImageViewTarget<Drawable> {
		ViewFlipper flipper;


		public AdImageTarget(ImageView view, @NonNull ViewFlipper flipper) {
			super(view);
			this.flipper = flipper;
		}

		@Override
		protected void setResource(Drawable resource) {
			view.setImageDrawable(resource);
			if (flipper != null) {
				flipper.showNext();
			}
		}

		@Override
		public void getSize(@NonNull SizeReadyCallback callback) {
			callback.onSizeReady(flipper.getWidth(), flipper.getHeight());
		}
	}

}
