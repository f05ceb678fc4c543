/*
 * A Fresco image view that fills itself with the ad for one icon id. It starts hidden; setting a
 * non-empty id while it is not visible fetches the ad and prefetches the image, and once cached
 * the view appears at zero size, derives the missing dimension from the size in the image URL and
 * applies the final size half a second later, optionally animated. Taps open the deeplink or pass
 * the link to a handler from a layout attribute, a subclass or setProvider. pause and resume
 * cancel and restart the fetch; detaching also stops the delayed sizing and prefetch.
 */
package com.dratetia.support.cloperationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.cldata.ApiFactory;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import java.lang.reflect.Constructor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 传入iconId，运营视图自动从服务器拉取当前iconId下的广告；
 * pause()：取消当前请求，保留当前iconId；
 * resume()：重新加载当前iconId的广告
 */
public class OperationView extends SimpleDraweeView {
    /**
     * Zero means the height is derived from defaultWidth; once a result computes it, it stays
     * nonzero and later results derive the width from it instead.
     */
    private int defaultHeight;
    private String iconId;
    private String link;
    /**
     * Animation resource id from attributes; zero or less is replaced by the default the first
     * time sizing runs with animation on.
     */
    private int animIn;
    private boolean animated;
    private Handler handler;
    private Context context;
    private String deeplink;
    private String imageUrl;
    /**
     * Set by pause so that resume knows to reload.
     */
    private boolean paused;
    private int defaultWidth;
    private Call<ClOperationAdModel> adCall;
    private DataSource<Void> imageDataSource;
    /**
     * Filled in the constructor from a reflected class or getDefaultProvider.
     */
    private OperationClickHandler provider;

    /**
     * Called from the constructor when no provider attribute is given or its class cannot be
     * created.
     */
    @NonNull
    protected OperationClickHandler getDefaultProvider() {
        return new DefaultOperationProvider();
    }

    public OperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stops a request in flight, the delayed sizing post and the prefetch; visibility is left as
     * is.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adCall != null) {
            adCall.cancel();
        }
        handler.removeCallbacksAndMessages(null);

        if (imageDataSource != null) {
            imageDataSource.close();
        }
    }

    /**
     * Stored for the next load when hidden; with no ad yet, resume reloads only if paused;
     * otherwise the height is recomputed from the URL ratio, e.g. 200 px and "_300_150." give 100
     * px.
     */
    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (imageUrl == null || imageUrl.isEmpty()) {
            resume();
            return;
        }
        ImageSize size = OperationUtils.parseImageSize(imageUrl);
        int adWidth = this.defaultWidth;
        int adHeight = (int) ((float) adWidth * size.height / size.width);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = adWidth;
        if (adHeight != 0) {
            params.height = adHeight;
        }
        setLayoutParams(params);
    }

    public void setProvider(@NonNull OperationClickHandler provider) {
        this.provider = provider;
    }

    public OperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 此图片加载回调创建后未被使用
        new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                OperationView.this.setVisibility(GONE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> animation) {
                OperationView.this.setImageBitmap(bitmap);
                OperationView.this.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (link == null) {
                            return;
                        }
                        provider.handleClick(OperationView.this.context, link, iconId);
                    }
                });
            }
        };

        this.context = context;
        // Starts GONE: setIconId loads only while the view is not visible, and the image
        // subscriber makes it visible.
        setVisibility(GONE);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ClOperationView_AdView, defStyleAttr, 0);
        // Width defaults to 50 dp and height to 0, so by default the height follows from the image
        // ratio.
        defaultWidth = ta.getDimensionPixelSize(R.styleable.ClOperationView_AdView_cloperationview_default_width, DensityUtils.dp2px(50f));
        defaultHeight = ta.getDimensionPixelSize(R.styleable.ClOperationView_AdView_cloperationview_default_height, 0);
        String providerName = ta.getString(R.styleable.ClOperationView_AdView_cloperationview_provider);
        // The attribute names a class with a public no-argument constructor; if it can't be
        // created the default handler is used.
        if (!TextUtils.isEmpty(providerName)) {
            provider = createProvider(providerName);
        }
        if (provider == null) {
            provider = getDefaultProvider();
        }
        iconId = ta.getString(R.styleable.ClOperationView_AdView_cloperationview_icon_id);
        animIn = ta.getInt(R.styleable.ClOperationView_AdView_cloperationview_anim_in, 0);
        animated = ta.getBoolean(R.styleable.ClOperationView_AdView_cloperationview_anim, false);
        handler = new Handler(Looper.getMainLooper());

        // An id from XML starts the first load during construction.
        if (!TextUtils.isEmpty(iconId)) {
            setIconId(iconId);
        }
        // Recycled only after every attribute has been read.
        ta.recycle();
    }

    private void loadAd() {
        fetchAd();
    }

    private void fetchAd() {
        Call<ClOperationAdModel> adapter = ApiFactory.create(OperationApi.class).fetchIcon(iconId);
        // Kept so pause and detach can cancel it.
        adCall = adapter;
        adapter.enqueue(new Callback<ClOperationAdModel>() {
            @Override
            public void onResponse(Call<ClOperationAdModel> call, Response<ClOperationAdModel> response) {
                ClOperationAdModel model = response.body();
                // These early returns leave the view hidden.
                if (!OperationUtils.isContextAlive(context) || model == null || model.getData() == null) {
                    return;
                }
                link = model.getData().getLink();
                imageUrl = model.getData().getUrl();
                deeplink = model.getData().deeplink;
                //载入图片
                if (imageDataSource != null) {
                    imageDataSource.close();
                }
                // The subscriber runs on the UI thread; the click listener is bound right after,
                // while the view is still not visible.
                imageDataSource = Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(imageUrl), null);
                imageDataSource.subscribe(imageSubscriber, UiThreadImmediateExecutorService.getInstance());

                //绑定点击事件
                bindClickListener();
            }

            @Override
            public void onFailure(Call<ClOperationAdModel> call, Throwable t) {

            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListener() {
        if (context == null) {
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null: nothing happens. A non-empty deeplink wins; an empty one falls
                // through, so the handler may get a null link.
                if (link == null && deeplink == null) {
                    return;
                }
                if (deeplink != null && !deeplink.isEmpty()) {
                    OperationUtils.openDeeplink(getContext(), deeplink);
                } else {
                    provider.handleClick(context, link, iconId);
                }
            }
        });
    }

    /**
     * Only the request is cancelled; a prefetch already running can still show the view.
     */
    public void pause() {
        if (adCall != null) {
            adCall.cancel();
        }
        paused = true;
    }

    /**
     * Goes through setIconId, so nothing reloads when the view is already visible.
     */
    public void resume() {
        if (paused) {
            setIconId(iconId);
            paused = false;
        }
    }

    @Nullable
    private OperationClickHandler createProvider(String clsName) {
        try {
            Class<?> clazz = Class.forName(clsName);
            Constructor<?> constructor = clazz.getConstructor();
            return (OperationClickHandler) constructor.newInstance();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 设置广告位id
     */
    public void setIconId(String iconId) {
        // The id is stored even when empty or the view is visible, but a load starts only for a
        // non-empty id while the view is GONE or INVISIBLE.
        this.iconId = iconId;
        if (TextUtils.isEmpty(iconId)) {
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        loadAd();
    }

    /**
     * Failure hides the view; a cached image shows it at 0×0, so it takes no space until applySize
     * sets the final size.
     */
    private class AdImageSubscriber extends BaseDataSubscriber<Void> {

        @Override
        protected void onFailureImpl(DataSource<Void> dataSource) {
            setVisibility(View.GONE);
        }

        @Override
        protected void onNewResultImpl(DataSource<Void> dataSource) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
            setVisibility(View.VISIBLE);
            setImageURI(imageUrl);

            ImageSize size = OperationUtils.parseImageSize(imageUrl);
            // Example: width 150 px and "_120_60." give 150 × 60 / 120 = 75 px high; with no size
            // in the URL, 0/0 is NaN and casts to 0.
            if (defaultHeight == 0) {
                // 指定宽度
                defaultHeight = (int) ((float) defaultWidth * size.height / size.width);
            } else {
                // 指定高度
                defaultWidth = (int) ((float) defaultHeight * size.width / size.height);
            }
            applySize(defaultWidth, defaultHeight);
        }
    }

    final AdImageSubscriber imageSubscriber = new AdImageSubscriber();

    /**
     * Posted 500 ms later on the main looper; detach removes it if it hasn't run.
     */
    private void applySize(final int width, final int height) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                setLayoutParams(layoutParams);
                setVisibility(View.VISIBLE);
                if (!animated) {
                    return;
                }
                // Assigns the default once, so later runs keep it.
                if (animIn <= 0) {
                    animIn = R.anim.cloperation_view_anim_in;
                }
                Animation animation = AnimationUtils.loadAnimation(context, animIn);
                startAnimation(animation);
            }
        }, 500);
    }
}
