/*
 * Full-screen image pager that decides, event by event, where a touch goes: to the ViewPager for
 * paging and pinching, to DragDismissTouchListener for a vertical drag-to-dismiss, or to a zoomed
 * page itself. A SwipeDetector fixes the direction once per gesture, and ACTION_DOWN resets it
 * together with the multiTouch flag. Page changes, confirmed single taps and drag progress are
 * reported to the AtlasPresenter given to bind. That presenter also receives titles through
 * TitleReceiver.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.contract.TitleReceiver;
import com.dratetia.libraries.clinfo.ui.atlas.view2.AtlasPresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImageAtlasView extends RelativeLayout implements ViewPager.OnPageChangeListener, DismissCallback,
        DragDismissTouchListener.OnDragListener, View.OnClickListener, TitleReceiver {

    private final Context context;

    private DragDismissTouchListener dismissTouch;
    private GestureDetectorCompat gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private MultiTouchViewPager pager;
    private AtlasPagerAdapter adapter;
    private View backgroundView;
    private ViewGroup rootView;
    private SwipeDetector.Direction swipeDirection;
    private SwipeDetector swipeDetector;
    private AtlasPresenter listener;
    private boolean multiTouch;
    private int sendHeight;
    private boolean tapConsumed;

    public ImageAtlasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * ACTION_UP reaches both the drag listener and the pager, so whichever handled the gesture can
     * finish it.
     */
    private void forwardTouchUp(MotionEvent event) {
        dismissTouch.onTouch(rootView, event);
        pager.dispatchTouchEvent(event);
        tapConsumed = isTapConsumed(event);
    }

    /**
     * DOWN and UP are forwarded here before the direction logic in dispatchTouchEvent runs; every
     * event also feeds the scale and tap detectors.
     */
    private void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            forwardTouchUp(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleTouchDown(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The adapter is unlocked on every event and locked again only while a vertical drag is
        // being forwarded.
        adapter.setLocked(false);
        handleTouch(event);
        // Two pointers, or a running pinch, before any swipe direction is known make this a
        // multi-touch gesture for the pager. The flag then keeps a later vertical swipe from
        // starting a dismiss.
        if (swipeDirection == null && (scaleDetector.isInProgress() || event.getPointerCount() > 1)) {
            multiTouch = true;
            return pager.dispatchTouchEvent(event);
        }
        // On a page that is not zoomed, events are consumed until SwipeDetector picks a direction.
        // Horizontal swipes go to the pager; vertical ones go to the drag-dismiss listener, but
        // only while the pager is idle. A zoomed page gets normal dispatch so that it can pan.
        if (!adapter.isZoomed(pager.getCurrentItem())) {
            swipeDetector.onTouchEvent(event);
            if (swipeDirection == null) {
                return true;
            }
            switch (swipeDirection) {
                case LEFT:
                case RIGHT:
                    return pager.dispatchTouchEvent(event);
                case UP:
                case DOWN:
                    if (multiTouch || !pager.isPageIdle()) {
                        return true;
                    }
                    adapter.setLocked(true);
                    return dismissTouch.onTouch(rootView, event);
                default:
                    return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.cancelRefresh();
        }
    }

    /**
     * The context must be an Activity; otherwise the cast throws ClassCastException.
     */
    @Override
    public void onFinish() {
        ((Activity) context).finish();
    }

    @Override
    public void onPageSelected(int position) {
        if(listener != null) {
            listener.selectImage(position);
        }
    }

    public void setSendHeight(int sendHeight) {
        this.sendHeight = sendHeight;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Starts a gesture: clears the direction and the multi-touch flag, and gives DOWN to both the
     * pager and the drag listener so that either can take over once the direction is known.
     */
    private void handleTouchDown(MotionEvent event) {
        swipeDirection = null;
        multiTouch = false;
        pager.dispatchTouchEvent(event);
        dismissTouch.onTouch(rootView, event);
        tapConsumed = isTapConsumed(event);
    }

    public void initViews() {
        inflate(getContext(), R.layout.clinfo_widget_information_altas, this);
        backgroundView = findViewById(R.id.backgroundView);
        rootView = (ViewGroup) findViewById(R.id.rlRoot);
        dismissTouch = new DragDismissTouchListener(findViewById(R.id.dismissView), this, this);
        rootView.setOnTouchListener(dismissTouch);
        pager = (MultiTouchViewPager) findViewById(R.id.viewPager);
        adapter = new AtlasPagerAdapter(context, sendHeight);
        pager.setAdapter(adapter);
        // Keeps one page on each side of the current one attached.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(this);
        // The listener does nothing; the detector is only queried through isInProgress.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener());
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps during page scrolling are ignored; returning false leaves the tap
                // unconsumed.
                if (pager.isPageIdle()) {
                    notifyTap(e, tapConsumed);
                }
                return false;
            }
        });
        swipeDetector = new SwipeDetector(context) {

            @Override
            public void onSwipe(SwipeDetector.Direction direction) {
                swipeDirection = direction;
            }
        };
    }

    /**
     * Registers this view as the presenter's title receiver and selects image 0 at once, as
     * ViewPager does not report the initial page through onPageSelected. The adapter is bound even
     * when the presenter is null.
     */
    public void bind(AtlasPresenter listener, TopicResponse response) {
        this.listener = listener;
        if(this.listener != null){
            this.listener.setImageView((TitleReceiver) this);
            this.listener.selectImage(0);
        }
        adapter.bind(response, this.listener);
    }

    private void notifyTap(MotionEvent event, boolean consumed) {
        if (!consumed) {
            if (listener != null) {
                listener.refresh();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onDrag(float progress, int max) {
        // alpha = 1 - |progress| / (4 * max). For example, with max 1000, progress 400 gives alpha
        // 0.9 and a scale factor of 0.09; progress 0 gives 1; progress 1000 gives 0.75, which is
        // below 0.8, so the factor is 0.
        float alpha = 1f - 1 / (float) max / 4 * Math.abs(progress);
        backgroundView.setAlpha(alpha);
        final float newScaleFactor;
        if (alpha == 1) {
            newScaleFactor = 1f;
        } else if (alpha < .8) {
            newScaleFactor = 0;
        } else {
            newScaleFactor = alpha / 10;
        }
        if(listener != null) {
            listener.setProgress(newScaleFactor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTitleReceived(String title) {
        // Requires a prior bind with a non-null presenter, since listener is used here without a
        // null check.
        listener.setTitle(title);
    }

    private boolean isTapConsumed(MotionEvent event) {
        return false;
    }
}
