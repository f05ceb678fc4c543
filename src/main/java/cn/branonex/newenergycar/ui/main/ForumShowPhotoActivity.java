/*
 * Photo viewer that pages through a list of image models passed in the launch intent, starting at
 * a given index. Each page is a frame holding either a GIF view, filled from a completed download
 * file, or a zoomable PhotoView loaded through the image loader, with a centered progress ring on
 * top. GIF downloads finish asynchronously in a globally registered download callback, which finds
 * the page again by string tags built from its position. Page changes update the shared
 * currentIndex, which drives the counter, the description and the URL the share button sends;
 * tapping an image or the close button finishes the activity.
 */
package cn.branonex.newenergycar.ui.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.base.ShareActivity;
import cn.branonex.newenergycar.common.share.ShareManager;
import cn.branonex.newenergycar.ui.main.searchtags.ShareImageData;
import cn.branonex.newenergycar.widget.CustomViewPager;

import com.dratetia.clshare.share.SharePlatform;
import com.dratetia.clshare.share.ShareParams;
import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.libraries.clinfo.widget.RingProgressDrawable;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.callback.DownloadCallback;
import com.dratetia.support.download.callback.EmptyDownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.github.chrisbanes.photoview.PhotoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 功能: 展示图片的Activity.
 *
 */
public class ForumShowPhotoActivity extends ShareActivity implements View.OnClickListener {

    private TextView pageCounter, descriptionView;
    /**
     * Filled from the intent and possibly null; setupViewPager, updatePageInfo, the share click
     * and findPositionByUrl all check it before use.
     */
    private ArrayList<ImageModel> photoModels;
    private ImageView shareButton;
    private CustomViewPager viewPager;
    private View closeButton;
    /**
     * Created lazily on the first share click and reused for every later share.
     */
    private ShareManager shareHelper;
    /**
     * Glide request manager bound to this activity, used only for loading cached thumbnails.
     */
    private RequestManager imageLoader;
    private View loadingView;
    /**
     * 当前显示的位置
     */
    private int currentIndex;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_show_photo;
    }

    @Override
    protected void initViews() {
        pageCounter = (TextView) findViewById(R.id.page_counter);
        shareButton = (ImageView) findViewById(R.id.share);
        loadingView = findViewById(R.id.loading_view);
        closeButton = findViewById(R.id.close_button);
        shareButton.setOnClickListener(shareClickListener);
        closeButton.setOnClickListener(v -> finish());
        descriptionView = (TextView) findViewById(R.id.image_description);
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

        tipsHelper.setCancelable(false);

        // Must run after shareButton and pageCounter are bound above, because it changes their
        // visibility for handle type 3, and before setupViewPager and updatePageInfo, which read
        // photoModels and currentIndex.
        parseIntent();

        imageLoader = Glide.with(this);
        // Resumes any paused Glide requests for this activity so page loads are not held back.
        Glide.with((Context) this).resumeRequests();

        //setup ViewPager
        setupViewPager();
        //更新页面信息
        updatePageInfo();

        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Registered globally so GIF downloads started by the adapter report back here; onDestroy
        // unregisters this same instance.
        DownloadManager.getInstance().registerGlobal(downloadListener);
    }

    /**
     * Finishes GIF pages whose download was started in instantiateItem: it maps the finished URL
     * back to a position and swaps the decoded file into that page's view.
     */
    private class PhotoDownloadListener extends EmptyDownloadCallback {

        @Override
        public void onComplete(DownloadInfo info, File file) {
            int index = findPositionByUrl(info.getUrl());
            if (index == -1) {
                return;
            }
            // The lookup only succeeds while the page is attached to the pager; a download for
            // position 2 looks for the frame tagged "tag_fl2", and if that page has been destroyed
            // the result is null and nothing happens, leaving the next instantiateItem to read the
            // completed file.
            FrameLayout frameLayout = (FrameLayout) viewPager.findViewWithTag("tag_fl" + index);
            if (frameLayout != null) {
                ImageView iv = (ImageView) frameLayout.findViewWithTag("tag_iv" + index);
                ProgressBar pb = (ProgressBar) frameLayout.findViewWithTag("tag_pb" + index);
                try {
                    Logger.log("net gif");
                    // The ring is hidden before decoding, so it disappears even when the GIF fails
                    // to decode.
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                    if (file != null && iv != null) {
                        GifDrawable drawable = new GifDrawable(file);
                        iv.setImageDrawable(drawable);
                    }
                } catch (IOException e) {
                    Logger.error(e);
                }
            }

        }

        /**
         * Returns the first position whose URL equals the given one, so duplicate URLs resolve to
         * the earliest page; a null or empty list gives -1, which keeps onComplete from touching
         * viewPager, left unset when there are no photos.
         */
        private int findPositionByUrl(String url) {
            if (photoModels == null) {
                return -1;
            }
            for (int i = 0; i < photoModels.size(); i++) {
                if (TextUtils.equals(photoModels.get(i).url, url)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Glide target that shows the loaded drawable in the view and hides the page's progress ring
     * on both success and failure, so the ring does not stay up after the request ends.
     */
    private class ProgressImageTarget extends DrawableImageViewTarget {

        private ProgressBar progressBar;

        public ProgressImageTarget(ProgressBar progressBar, ImageView view) {
            super(view);
            this.progressBar = progressBar;
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private DownloadCallback downloadListener = new PhotoDownloadListener();

    /**
     * Hides the loading view and removes the global callback before the superclass teardown, so
     * download completions stop reaching this activity's pages.
     */
    @Override
    protected void onDestroy() {
        loadingView.setVisibility(View.GONE);
        DownloadManager.getInstance().unregisterGlobal(downloadListener);
        super.onDestroy();
    }

    /**
     * Builds one frame per photo on demand; the frame itself is the page key, so isViewFromObject
     * compares identity and destroyItem removes that same frame.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoModels.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {

            final FrameLayout frameLayout = new FrameLayout(container.getContext());

            ImageView photoView = null;
            final ImageModel model = photoModels.get(position);
            String url = model.url;
            Logger.log(url);
            ProgressBar pb = new ProgressBar(container.getContext());
            pb.setIndeterminateDrawable(new RingProgressDrawable.Builder(container.getContext()).build());
            // The ring is a fixed 55 dp square converted to pixels and centered over the image.
            int size = DensityUtils.dp2px(55);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER;
            pb.setLayoutParams(lp);

            // The GIF case is chosen by the URL's lowercased suffix, so both "a.gif" and "A.GIF"
            // take it; every other URL goes to PhotoView.
            if (url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                photoView = new pl.droidsonroids.gif.GifImageView(container.getContext());
                // A completed download is decoded straight from disk; otherwise the cached
                // thumbnail is shown while the download starts, and PhotoDownloadListener fills in
                // the GIF and hides the ring when it ends.
                File file = DownloadManager.getInstance().getCompletedFile(url);
                if (file != null && file.exists() && file.isFile()) {
                    try {
                        Logger.log("local gif");
                        pb.setVisibility(View.GONE);
                        GifDrawable drawable = new GifDrawable(file);
                        photoView.setImageDrawable(drawable);
                    } catch (IOException e) {
                        Logger.error(e);
                    }
                } else {
                    loadThumbnail(container.getContext(), model, photoView);
                    DownloadManager.getInstance().startByUrl(url);
                }
                photoView.setOnClickListener(v -> {
                    finish();
                });
            } else {
                // Non-GIF images get a zoomable view capped at 8x scale, where a tap on the photo
                // finishes the activity just as a click on a GIF page does.
                photoView = new PhotoView(container.getContext());
                ((PhotoView) photoView).setMaximumScale(8);
                ((PhotoView) photoView).setOnPhotoTapListener((view, x, y) -> finish());
                // The cached thumbnail goes in first, then the full image request replaces it and
                // hides the ring through ProgressImageTarget.
                loadThumbnail(container.getContext(), model, photoView);
                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.asDrawable();
                builder.url(url);
                builder.cacheMode(CacheMode.SOURCE);
                builder.target(new ProgressImageTarget(pb, photoView));
                ImageLoader.load(container.getContext(), builder.build());
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            photoView.setLayoutParams(params);
            // PhotoDownloadListener searches for exactly these position-based tags, so any change
            // to their format here must be matched there.
            photoView.setTag("tag_iv" + position);
            pb.setTag("tag_pb" + position);
            frameLayout.addView(photoView);
            frameLayout.addView(pb);
            frameLayout.setTag("tag_fl" + position);
            container.addView(frameLayout);
            return frameLayout;
        }

        /**
         * Does nothing for a null model or an empty thumb URL.
         */
        private void loadThumbnail(Context context, ImageModel model, ImageView photoView) {
            if (model != null && !TextUtils.isEmpty(model.thumb)) {
                String thumb = model.thumb;
                // Only a thumbnail already in the cache is shown; nothing is fetched for it.
                imageLoader.load(thumb).onlyRetrieveFromCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);
            }
        }
    }

    //==============share data===============

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        // The ShareManager and its listener are built once on the first click, before the
        // empty-list check, and later clicks reuse them.
        @Override
        public void onClick(View view) {
            if (shareHelper == null) {
                shareHelper = new ShareManager(ForumShowPhotoActivity.this, ShareParams.SHARE_TYPE_IMAGE);
                shareHelper.setListener(new ShareTarget.ShareListener() {
                    @Override
                    public void onStart(SharePlatform mTarget) {
                        // For TYPE_CHEYOU no loading, failure or cancel tips are shown, and
                        // success uses an icon message instead of the plain success tip.
                        if (mTarget != SharePlatform.TYPE_CHEYOU) {
                            tipsHelper.showLoading("准备分享..");
                        }
                    }

                    @Override
                    public void onFailure(SharePlatform mTarget) {
                        if (mTarget != SharePlatform.TYPE_CHEYOU) {
                            tipsHelper.showFailure("分享失败");
                        }
                    }

                    @Override
                    public void onSuccess(SharePlatform mTarget) {
                        if (mTarget == SharePlatform.TYPE_CHEYOU) {
                            tipsHelper.showIconMessage("分享成功", R.drawable.icon_popup_succeed);
                        } else {
                            tipsHelper.showSuccess("分享成功");
                        }
                    }

                    @Override
                    public void onCancel(SharePlatform mTarget) {
                        if (mTarget != SharePlatform.TYPE_CHEYOU) {
                            tipsHelper.cancel();
                        }
                    }
                });
            }

            if (photoModels == null || photoModels.isEmpty()) {
                return;
            }
            // Shares the URL of the page currently shown, which onPageSelected keeps up to date.
            String url = photoModels.get(currentIndex).url;
            ShareImageData shareImageData = new ShareImageData(url);

            shareHelper.bindContent(shareImageData);
            shareHelper.share();
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * read the photo list, current index and handle type from the intent
     */
    private void parseIntent() {
        // Missing extras give a null list, index 0 and handle type 0.
        photoModels = getIntent().getParcelableArrayListExtra("tag_need_photo_model_list");
        currentIndex = getIntent().getIntExtra("tag_need_photo_current_index", 0);
        int handleType = getIntent().getIntExtra("tag_need_handle_type", 0);

        //fall back to the first photo when the index is out of range
        if (photoModels == null || currentIndex >= photoModels.size()) {
            // A null list or an index at or past the end resets to the first photo, e.g. index 5
            // with 3 photos becomes 0.
            currentIndex = 0;
        }

        //handle type 3 hides the share button and, for a single photo, the counter
        if (handleType == 3) {
            // Only handle type 3 changes these views; other types keep the layout's visibility,
            // and here the counter stays visible only with two or more photos.
            shareButton.setVisibility(View.GONE);
            if (photoModels == null || photoModels.size() == 0) {
                pageCounter.setVisibility(View.GONE);
            } else {
                if (photoModels.size() == 1) {
                    pageCounter.setVisibility(View.GONE);
                } else {
                    pageCounter.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setupViewPager() {
        // With no photos the pager is never looked up or given an adapter, so no pages are shown.
        if (photoModels == null || photoModels.size() == 0) {
            return;
        }
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps currentIndex in step with the visible page so the counter, description and
            // share target follow swipes.
            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                updatePageInfo();
            }
        });

        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // The starting page is selected after the adapter is set, so the index refers to that
        // adapter's pages.
        viewPager.setCurrentItem(currentIndex);

    }

    /**
     * update page info
     * set photo counter text and photo description
     */
    private void updatePageInfo() {
        if (photoModels == null || photoModels.size() == 0) {
            return;
        }

        // The counter is one-based: currentIndex 2 with 5 photos shows "3/5".
        int i = currentIndex % photoModels.size();

        pageCounter.setText(String.format("%d/%d", i + 1, photoModels.size()));

        ImageModel imageModel = photoModels.get(i);

        ImageModel imageBean = photoModels.get(currentIndex);

        String des = imageBean.description;

        if (TextUtils.isEmpty(des)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(des);
            // Scrolling back to the top stops a long description from keeping the previous page's
            // scroll offset.
            descriptionView.scrollTo(0, 0);
        }
    }
}
