/*
 * Builds a fixed loan-information dialog from a CarPriceDetailResponse, showing the series logo,
 * alias name, car name with an optional model-year prefix, and an HTML subtitle. The close and
 * apply buttons notify a LoanInfoListener and then dismiss. The constructor dereferences
 * response.data.details, its serial and response.data.loanInfo without checks, so all of them must
 * be non-null. As in the input dialog, the context must be an Activity and the width is 80% of its
 * display.
 */
package cn.branonex.newenergycar.ui.baojia.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.branonex.baojia.model.CarPriceDetailResponse;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.newenergycar.R;

import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

public class LoanInfoDialog extends Dialog {
    private LoanInfoListener listener;

    public LoanInfoDialog(@NonNull Context context, CarPriceDetailResponse response) {
        super(context, R.style.BJAlertDialog);
        initLayout(context, response);
    }

    private void initLayout(Context context, CarPriceDetailResponse response) {
        View view = LayoutInflater.from(context).inflate(R.layout.baojia_dialog_loan_info, null);

        ImageView logoImg = view.findViewById(R.id.logo);
        TextView carSeriesNameText = view.findViewById(R.id.car_series_name);
        TextView carNameText = view.findViewById(R.id.car_name);
        TextView subTitleText = view.findViewById(R.id.sub_title);
        TextView closeText = view.findViewById(R.id.cancel);
        TextView applyText = view.findViewById(R.id.confirm);

        ImageRequest2.ImageRequestBuilder builder1 = new ImageRequest2.ImageRequestBuilder();
        builder1.url(response.data.details.getSeriesLogo());
        builder1.into(logoImg);
        // The request is only built here; the actual load starts further down, after the texts and
        // click handlers are in place.
        ImageRequest2 request = builder1.build();

        carSeriesNameText.setText(response.data.details.getSerial().getAliasName());

        MarketAttribute ma = response.data.details.getMarket_attribute();
        // The year is prefixed only when a market attribute exists and its year is non-empty. A
        // year Y and car name N give "Y款 N"; otherwise only N is shown.
        if (ma != null && !TextUtils.isEmpty(ma.getYear())) {
            carNameText.setText(response.data.details.getMarket_attribute().getYear() + "款 " + response.data.details.getCar_name());
        } else {
            carNameText.setText(response.data.details.getCar_name());
        }

        // fromHtml turns markup in subTitle2 into styled text, so tags in that field are rendered
        // rather than shown literally.
        subTitleText.setText(Html.fromHtml(response.data.loanInfo.subTitle2));

        // The listener runs before dismissal, so it still sees the dialog as showing; a listener
        // set after construction is still used, because the field is read at click time.
        closeText.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onClose();
            }
            dismissIfShowing();
        });

        applyText.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onApply();
            }
            dismissIfShowing();
        });

        ImageLoader.load(getContext(), request);

        setContentView(view);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // This cast fails for any context that is not an Activity.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(attributes);
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setListener(LoanInfoListener listener) {
        this.listener = listener;
    }

    public interface LoanInfoListener {

        void onClose();

        void onApply();
    }
}
