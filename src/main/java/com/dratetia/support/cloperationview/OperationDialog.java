/*
 * A popup ad dialog for one icon id: construction inflates the layout and, half a second later on
 * the main thread, requests the ad. Only a response of type "2" goes on; its image is prefetched
 * into Fresco's bitmap cache, and the subscriber shows and sizes the dialog on success or
 * dismisses it on failure. Showing reports an impression, and a tap opens the deeplink or hands
 * the link to the click handler. The suppressed and pendingShow flags let a host hide the popup
 * and reload it through resume, while release cancels the outstanding call, post and prefetch.
 */
package com.dratetia.support.cloperationview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.clutils.util.ViewUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperationDialog extends Dialog {

    private Context context;
    private String imageUrl;
    private String iconId;
    private Call<ClOperationAdModel> adCall;
    private DataSource<Void> imageDataSource;
    private Handler handler;
    /**
     * Margin on each side; if it converts to 75 px, a 1080 px screen leaves 1080 - 150 = 930 px
     * for the image.
     */
    private float horizontalMargin = DensityUtils.dp2px(25f);
    /**
     * While true, showAd skips show(); set by the hide methods and release, cleared only by
     * resume.
     */
    private boolean suppressed;
    /**
     * Set by dismissAndPend so the next resume schedules a fresh load.
     */
    private boolean pendingShow;
    private String link;

    private SimpleDraweeView adImageView;
    private Call<Void> reportCall;
    private OperationClickHandler clickHandler;
    private View adContainer;
    private TextView promotionText;
    /**
     * When non-empty, a tap opens it instead of calling the click handler.
     */
    private String deeplink;

    public OperationDialog(Context context, String iconId, OperationClickHandler provider) {
        super(context, R.style.cloperationview_operationDialog);
        this.context = context;
        this.clickHandler = provider;
        this.iconId = iconId;
        // inflateView must run first: it creates the handler that scheduleLoad posts to.
        setup();
    }

    private void reportClose() {
        Call<Void> adapter = ApiFactory.create(OperationApi.class)
                .queryReported(iconId);
        adapter.enqueue(new com.dratetia.support.cldata.cache.DefaultCallback<Void>());
    }

    private void setup() {
        inflateView();
        scheduleLoad();
    }

    private void loadAd() {
        Call<ClOperationAdModel> adapter = ApiFactory.create(OperationApi.class)
                .fetchIcon(iconId);
        // Kept so the hide, pend and release methods can cancel a request still in flight.
        adCall = adapter;
        adCall.enqueue(new Callback<ClOperationAdModel>() {
            @Override
            public void onResponse(Call<ClOperationAdModel> call, Response<ClOperationAdModel> response) {
                ClOperationAdModel model = response.body();
                // A destroyed activity, an empty body or missing data ends here, and the dialog
                // stays hidden.
                if (!OperationUtils.isContextAlive(context)
                        || model == null
                        || model.getData() == null) {
                    return;
                }
                // Ads of any other type are ignored, so nothing is shown for them.
                if (!TextUtils.equals(/* type = 2 为弹窗 */"2", model.getData().getType())) {
                    return;
                }
                imageUrl = model.getData().getUrl();
                deeplink = model.getData().deeplink;
                link = model.getData().getLink();
                if (imageDataSource != null) {
                    imageDataSource.close();
                }
                imageDataSource = Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequest.fromUri(imageUrl), null);
                // Callbacks are delivered on the UI thread, so showAd can touch views directly.
                imageDataSource.subscribe(imageSubscriber, UiThreadImmediateExecutorService.getInstance());

                // The promotion area is only made visible here; with empty text it keeps the
                // layout's own visibility.
                if (!TextUtils.isEmpty(model.getData().promotionNameText)) {
                    adContainer.setVisibility(View.VISIBLE);
                    promotionText.setText(model.getData().promotionNameText);
                }
            }

            @Override
            public void onFailure(Call<ClOperationAdModel> call, Throwable throwable) {
                Logger.log(throwable.getMessage());
            }
        });
    }

    private void showAd() {
        if (!isShowing() && !suppressed) {
            show();
        }
        // Touching outside dismisses the dialog unless both a link and a deeplink are present.
        if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(deeplink)) {
            setCanceledOnTouchOutside(false);
        } else {
            setCanceledOnTouchOutside(true);
        }

        // Example: a URL containing "750_1000." with a 930 px width gives 930 × 1000 / 750 = 1240
        // px; with no size in the URL the float 0/0 is NaN, casts to 0, and the layout height is
        // kept.
        ImageSize size = OperationUtils.parseImageSize(imageUrl);
        int adWidth = (int) (ScreenUtils.getScreenWidth(context) - 2 * horizontalMargin);
        int adHeight = (int) ((float) adWidth * size.height / size.width);
        ViewGroup.LayoutParams params = adImageView.getLayoutParams();
        params.width = adWidth;
        if (adHeight != 0) {
            params.height = adHeight;
        }
        adImageView.setLayoutParams(params);
        adImageView.setImageURI(imageUrl);

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty deeplink wins; otherwise the handler gets the link, which may be
                // null; every branch dismisses.
                if (deeplink != null && !deeplink.isEmpty()) {
                    OperationUtils.openDeeplink(OperationDialog.this.context, deeplink);
                    OperationDialog.this.dismiss();
                } else if (clickHandler != null) {
                    clickHandler.handleClick(context, link, iconId);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        reportShow();
    }

    private void inflateView() {
        View contentView = ViewUtils.inflate5(context, R.layout.cloperation_ad_dialog);
        adImageView = (SimpleDraweeView) contentView.findViewById(R.id.ivAd);
        ImageView closeView = (ImageView) contentView.findViewById(R.id.ivCancel);
        // The checkbox and the promotion area share one listener that reports the close and
        // dismisses.
        View disableCheckBox = contentView.findViewById(R.id.cloperation_disable_checkbox);
        adContainer = contentView.findViewById(R.id.cloperation_disable_ad);
        promotionText = (TextView) contentView.findViewById(R.id.cloperation_disable_text);
        setContentView(contentView);
        setCancelable(true);
        handler = new Handler(Looper.getMainLooper());

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View.OnClickListener onDisableListen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClose();
                dismiss();
            }
        };
        adContainer.setOnClickListener(onDisableListen);
        disableCheckBox.setOnClickListener(onDisableListen);
    }

    private void scheduleLoad() {
        // release removes a load still waiting out this delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 500);
    }

    private void reportShow() {
        Call<Void> adapter = ApiFactory.create(OperationApi.class)
                .reportIcon(iconId);
        reportCall = adapter;
        reportCall.enqueue(new com.dratetia.support.cldata.cache.DefaultCallback<Void>());
    }

    /**
     * Leaves pendingShow as it is, so resume re-enables showing but reloads only if an earlier
     * dismissAndPend left the flag set.
     */
    public void hideAndSuppress() {
        suppressed = true;
        if (adCall != null) {
            adCall.cancel();
        }
        dismiss();
    }

    public void dismissAndPend() {
        suppressed = true;
        if (adCall != null) {
            adCall.cancel();
        }
        dismiss();
        pendingShow = true;
    }

    /**
     * Clears suppression; a reload is scheduled only after dismissAndPend, and the flag is reset
     * so a second resume adds nothing.
     */
    public void resume() {
        suppressed = false;
        if (pendingShow) {
            scheduleLoad();
            pendingShow = false;
        }
    }

    /**
     * Also drops the delayed load and closes the prefetch; suppressed stays true until resume.
     */
    public void release() {
        suppressed = true;
        if (adCall != null) {
            adCall.cancel();
        }
        if (reportCall != null) {
            reportCall.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (imageDataSource != null) {
            imageDataSource.close();
        }
        dismiss();
    }

    private class DialogImageSubscriber extends BaseDataSubscriber<Void> {

        @Override
        protected void onFailureImpl(DataSource<Void> dataSource) {
            dismiss();
        }

        @Override
        protected void onNewResultImpl(DataSource<Void> dataSource) {
            showAd();
        }
    }

    /**
     * Field initializers run before the constructor body, so this exists before setup starts any
     * request.
     */
    final DialogImageSubscriber imageSubscriber = new DialogImageSubscriber();
}
