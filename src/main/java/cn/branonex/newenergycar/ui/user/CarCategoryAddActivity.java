/*
 * Lets the user type a car model name and submit it through applyCarType. A TipsDialog shows
 * progress, then success or failure. When the dialog is dismissed the activity finishes, so a
 * successful submission closes the screen. initViews runs setupViews, which makes the activity the
 * submit button's click listener.
 */
package cn.branonex.newenergycar.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.BaseResponse;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.support.cldata.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarCategoryAddActivity extends BaseActivity2 {

    private EditText carInput;
    private TextView submitButton;
    /**
     * Used by both submit callbacks; its dismiss callback finishes this activity.
     */
    private TipsDialog loadingTips;

    private void submitCategory(String str) {
        loadingTips.showLoading("提交中");
        DratetiaApi jsonProxy = ApiFactory.create(DratetiaApi.class);
        // Only the typed name is sent; the second argument is left null.
        Call<BaseResponse> call = jsonProxy.applyCarType(str, null);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response2) {
                BaseResponse response = response2.body();
                // Retrofit gives a null body for non-2xx responses or an empty body, and either
                // case is reported as a network error.
                if (response == null) {
                    loadingTips.showNetworkErrorQuick();
                    return;
                }
                // A code of 1 counts as success; any other code shows the server's message.
                if (response.getCode() == 1) {
                    loadingTips.showSuccessAndDismiss("提交成功", true);
                } else {
                    loadingTips.showFailure(response.getMsg());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                loadingTips.showNetworkErrorQuick();
            }

        });
    }

    private void setupViews() {
        loadingTips = new TipsDialog(this);
        // The activity finishes whenever the dialog reports a dismissal, e.g. after
        // showSuccessAndDismiss.
        loadingTips.setDismissCallback(new TipsDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
        setTitle("上报车型");
        carInput = (EditText) findViewById(R.id.car_input);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        // onClick does not check the view id, so any view given this listener triggers a
        // submission.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is used as typed, with no trimming, so only a completely empty field is
        // rejected.
        String trim = carInput.getText().toString();
        if (TextUtils.isEmpty(trim)) {
            TipsUtils.show(this, "数据为空");
            return;
        }
        submitCategory(trim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        setupViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.car_category_add;
    }
}
