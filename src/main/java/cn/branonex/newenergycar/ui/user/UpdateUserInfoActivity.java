/*
 * Edits one profile field chosen by the integer "type" extra: 1 edits the nickname, 2 the email, 3
 * the signature, and 4 collects a new nickname without contacting the server. initViews reads the
 * extras, then initInputViews wires the text field and its watcher, and setupMenu adds the save
 * action and sets the tip, title and broadcast action for the type. Saving runs validateInput,
 * then either broadcasts the text locally (type 4) or posts it through saveUserInfo and, on
 * success, broadcasts it and stores it in UserPrefs. The watcher and submit share the content and
 * cursorPos fields, so the extras must be read before the views are set up.
 */
package cn.branonex.newenergycar.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.DratetiaApi;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.model.BaseResponse;
import com.branonex.libries.send.support.TextLength;
import cn.branonex.newenergycar.utils.location.UserPrefs;

import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.view.ViewFinder;
import com.dratetia.support.clutils.util.DensityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoActivity extends BaseActivity2 {

    private ImageView clearButton;
    private EditText inputEdit;
    private TextView tipView;
    private ProgressBar progressBar;

    private ViewFinder viewFinder;
    private TextView countView;

    /**
     * Weighted-length limit for the signature; the counter shows this value minus the rounded
     * weighted length of the current text.
     */
    private int maxCount = 30;
    /**
     * Cursor position that the watcher restores when it sees the echo of its own setText; it
     * starts at the end of the initial content.
     */
    private int cursorPos = 0;

    private String userId;
    private String info = "";
    /**
     * Last accepted text for types 1 and 3; comparing it with the new text is how the watcher
     * tells its own setText calls apart from user edits.
     */
    private String content = "";

    /**
     * Mode from the "type" extra, -1 when the extra is absent.
     */
    private int type;
    /**
     * Broadcast action for the result, set in setupMenu; the success handler also compares it to
     * pick which UserPrefs entry to update.
     */
    private String requestName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upate_user_info;
    }

    private void initInputViews() {
        viewFinder = new ViewFinder(this);
        inputEdit = (EditText) viewFinder.findViewById(R.id.et_input);
        clearButton = (ImageView) viewFinder.findViewById(R.id.iv_clrInput);
        tipView = (TextView) viewFinder.findViewById(R.id.tv_inputTip);
        progressBar = (ProgressBar) viewFinder.findViewById(R.id.pb_progress);

        countView = (TextView) viewFinder.findViewById(R.id.tv_edit_count);
        // Only the signature mode shows the remaining-count label, starting at maxCount until the
        // initial text is applied below.
        if (type == 3) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("" + maxCount);
        }


        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (type == 3) {
                    // Example: with 28 weighted units already typed, adding 3 more gives 30 - 31 =
                    // -1, so the edit is rejected.
                    int number = maxCount - Math.round(TextLength.weightedLength(inputEdit.getText().toString()));//剩下的可以输入长度
                    // Over the limit: remember where the edit began and put back the last accepted
                    // text; that setText re-enters this method, finds the text equal to content
                    // and moves the cursor to cursorPos.
                    if (number < 0) {
                        cursorPos = start;
                        inputEdit.setText(content);
                        return;
                    }
                    // Equal text means this call is the echo of one of the watcher's own setText
                    // calls, so only the cursor is placed.
                    if (content.equals(s.toString())) {
                        inputEdit.setSelection(cursorPos);
                    } else {
                        // Accept the edit and put the cursor just after the inserted characters.
                        cursorPos = start + count;
                        content = s.toString();
                        // A multi-character insertion, such as a paste, is written back through
                        // setText so the echo call places the cursor at cursorPos and refreshes
                        // the counter.
                        if (count > 1) {
                            inputEdit.setText(content);
                            return;
                        }
                    }
                    if (countView != null) {
                        if (number < 0) {
                            number = 0;
                        }
                        countView.setText(String.valueOf(number));
                    }
                } else if (type == 1) {
                    if (content.equals(s.toString())) {
                        inputEdit.setSelection(cursorPos);
                    } else {
                        cursorPos = start + count;
                        content = s.toString();
                        if (count > 1) {
                            inputEdit.setText(content);
                            return;
                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The signature mode never shows the clear button, which setupMenu hides.
                if (type == 3) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

            }
        });

        // Applying the initial text fires the watcher, which for types 1 and 3 sees it equal to
        // content, moves the cursor to its end and, for type 3, sets the counter.
        inputEdit.setText(content);
        inputEdit.setHint(info);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });

        // Requests the soft keyboard for the field 300 ms later through a Handler on the current
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(inputEdit, 0);
            }
        }, 300);
        initListeners();
    }

    private void initListeners() {
    }

    /**
     * Adds an always-visible save action whose custom view calls submit, then configures the field
     * for the mode; it relies on initInputViews having already found tipView, inputEdit and
     * clearButton.
     */
    private void setupMenu() {
        FrameLayout frameLayout = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.shape_corner_green_bg);
        imageView.setClickable(true);
        imageView.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(5), DensityUtils.dp2px(15), DensityUtils.dp2px(5));
        imageView.setImageResource(R.drawable.icon_information_save);
        frameLayout.addView(imageView);
        frameLayout.setPadding(0, 0, DensityUtils.dp2px(5), 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The item title is only a label; taps are handled by the image inside the action view.
        MenuItem item = getToolbar().getMenu().add("保存");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(item, frameLayout);

        String title = "";
        switch (type) {
            case 1:
                tipView.setText("最多可输入8个字");
                clearButton.setVisibility(View.VISIBLE);
                requestName = "req_receiver_update_niname";
                title = "编辑昵称";
                break;
            case 3:
                tipView.setText("字数限制在30");
                inputEdit.setLines(7);
                clearButton.setVisibility(View.GONE);
                requestName = "req_receiver_update_sign";
                title = "编辑签名";
                break;
            // Type 4 shares the nickname broadcast action with type 1, but submit delivers it
            // without a server call.
            case 4:
                tipView.setText("最多可输入8个字");
                clearButton.setVisibility(View.VISIBLE);
                requestName = "req_receiver_update_niname";
                title = "新昵称";
                break;
            case 2:
                tipView.setText("例如：user@mail.example");
                clearButton.setVisibility(View.VISIBLE);
                title = "编辑邮箱";
                break;
        }
        getToolbar().setTitle(title);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        // Every close path, including the tips dismiss callback, goes through here, so the
        // keyboard is hidden first.
        hideSoftKeyboard();
        super.finish();
    }

    @Override
    public void initViews() {
        // Extras are read before the views are built because the watcher, counter and menu all
        // branch on type and content.
        type = getIntent().getIntExtra("type", -1);
        userId = getIntent().getStringExtra("userid");
        info = getIntent().getStringExtra("info");
        content = getIntent().getStringExtra("content");
        if (content != null) {
            // Places the cursor after the initial text when the watcher first echoes it.
            cursorPos = content.length();
        }

        initInputViews();
        setupMenu();
        // When the tips helper reports a dismissed dialog, such as the success tip after saving,
        // the screen closes.
        tipsHelper.setDismissCallback(new TipsDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                UpdateUserInfoActivity.this.finish();
            }
        });
    }

    /**
     * 输入内容校验
     */
    public boolean validateInput(String content) {
        // Empty input is rejected for every mode; types 1 and 4 need a weighted length from 1 to
        // 10, type 3 at most 30, and type 2 accepts any non-empty text.
        if (TextUtils.isEmpty(content)) {
            TipsUtils.show(this, "输入信息为空");
            return false;
        }
        float textLength = TextLength.weightedLength(content);
        if (type == 1) {
            // The bounds are checked on the unrounded float, so a weighted length of 10.5 fails.
            if (textLength < 1 || textLength > 10) {
                TipsUtils.show(this, "用户名必须为1~10个字之内");
                return false;
            }
        } else if (type == 4) {
            if (textLength < 1 || textLength > 10) {
                TipsUtils.show(this, "用户名必须为1~10个字之内");
                return false;
            }
        } else if (type == 3) {
            if (textLength > 30) {
                TipsUtils.show(this, "用户签名不能超过30个字");
                return false;
            }
        }

        return true;
    }

    private void submit() {
        // Reads the field directly rather than the content field, so types 2 and 4, which the
        // watcher does not track, submit what is shown.
        final String content = inputEdit.getText().toString();

        if (!validateInput(content)) {
            return;
        }

        // Type 4 hands the text back by local broadcast and closes without a network request.
        if (type == 4) {
            Intent intent = new Intent(requestName);
            intent.putExtra("content", content);
            localBroadcastManager.sendBroadcast(intent);
            finish();
            return;
        }

        // Only nickname and signature map to request keys; any other type sends an empty map.
        Map<String, String> map = new HashMap<>();
        switch (type) {
            case 1:
                map.put("nick", content);
                break;
            case 3:
                map.put("signature", content);
                break;
            default:
                break;
        }
        tipsHelper.showLoading("正在提交");

        ApiFactory.create(DratetiaApi.class).saveUserInfo(map)
                .enqueue(new Callback<BaseResponse>() {

                    @Override
                    public void onResponse(Call<BaseResponse> call,
                                  Response<BaseResponse> response) {
                        // A missing body, as Retrofit gives for a non-success HTTP status, is
                        // reported as a network error.
                        final BaseResponse data = response.body();
                        if (data == null) {
                            tipsHelper.showNetworkErrorQuick();
                            return;
                        }
                        // Code 1 counts as success: listeners receive the new text, then the
                        // matching UserPrefs entry is updated.
                        if (data.getCode() == 1) {
                            Intent intent = new Intent(requestName);
                            intent.putExtra("content", content);
                            localBroadcastManager.sendBroadcast(intent);
                            tipsHelper.showSuccessAndDismiss("成功", true);
                            if ("req_receiver_update_niname".equals(requestName)) {
                                UserPrefs.setNickName(UpdateUserInfoActivity.this, content);
                                // Saving a nickname also clears the default-nickname flag.
                                UserPrefs.setDefaultNickFlag(UpdateUserInfoActivity.this, false);
                            } else if ("req_receiver_update_sign".equals(requestName)) {
                                UserPrefs.setSign(UpdateUserInfoActivity.this, content);
                            }
                        } else {
                            // A server-reported failure shows the message carried in the response.
                            tipsHelper.showFailure(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        tipsHelper.showNetworkErrorQuick();
                    }
                });

    }

}
