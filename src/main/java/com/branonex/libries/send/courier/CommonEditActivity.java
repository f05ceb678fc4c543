/*
 * Single text-field edit screen configured through intent extras for title, initial text, hint,
 * line count and minimum and maximum length. The toolbar confirm item validates the text and
 * returns it under "extrs_ret". Back or navigation returns the text under "extrs_ret_no_confirm",
 * with RESULT_OK set only when the text differs from the initial value. A clear button is shown
 * only while the field has text. CourierActivity.onCreate calls initViews, which reads the extras,
 * sets up the toolbar, binds the views and then fills them.
 */
package com.branonex.libries.send.courier;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dratetia.support.clutils.view.ViewFinder;
import com.branonex.libries.send.R;
import com.branonex.libries.send.support.TextLength;
import com.branonex.libries.topic.compose.MenuUtils;

public class CommonEditActivity extends CourierActivity implements TextWatcher, View.OnClickListener {

    private int maxLines;
    private String title;
    private String hintText;
    private String initialContent;
    private int minLength;
    private int maxLength;

    private TextView hintView;
    private EditText inputEditText;
    private View clearButton;
    private TextView limitTextView;

    private void showToast(String content) {
        Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 校验输入框内容合法性。
     *
     * @return 校验是否通过
     */
    private boolean validateInput() {
        // Checks the trimmed text, shows a centered toast for the first rule that fails, and
        // returns false.
        if (inputEditText == null) {
            return false;
        }
        String content = inputEditText.getText().toString();
        content = content.trim();

        // 校验最短长度
        if (minLength != 0 && TextUtils.isEmpty(content)) {
            showToast("输入内容不能为空");
            return false;
        }
        // The minimum is compared with the plain character count, while the maximum below uses
        // TextLength's weighted length.
        if (content.length() < minLength) {
            // When no title was passed, the message falls back to a generic word for "content".
            showToast(String.format("%s长度不能小于%d个字", TextUtils.isEmpty(title) ? "内容" : title, minLength));
            return false;
        }
        if (TextLength.weightedLength(content) > maxLength) {
            showToast(String.format("%s长度不能大于%d个字", TextUtils.isEmpty(title) ? "内容" : title, maxLength));
            return false;
        }
        return true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for every edit, including the setText of the initial content and the clear
        // button's setText(""), so the button's visibility always follows whether the field is
        // empty.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initInputViews() {
        // Runs after bindViews, which is why the listener can safely use clearButton.
        inputEditText.setMaxLines(maxLines);
        inputEditText.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(hintText)) {
            hintView.setText(hintText);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(initialContent)) {
            inputEditText.setText(initialContent);
            // Puts the cursor after the prefilled text.
            inputEditText.setSelection(initialContent.length());
        }
        // Shows the configured maximum as a fixed number; it is not updated while typing.
        limitTextView.setText(String.valueOf(maxLength));
    }

    private void initToolbar() {
        if (!TextUtils.isEmpty(title)) {
            getToolbar().setTitle(title);
        }
        // Adds the confirm item with id 1, which the click listener below checks for.
        MenuUtils.addPlainMenuItem(getToolbar().getMenu(), this, 0, 1, 1, "确定");
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    if (validateInput()) {
                        hideKeyboard();
                        Intent resultData = new Intent();
                        // Returns the untrimmed text, even though validation used the trimmed
                        // text.
                        resultData.putExtra("extrs_ret", inputEditText.getText().toString());
                        setResult(Activity.RESULT_OK, resultData);
                        finish();
                    }
                }
                // Returns false for every item, including the handled confirm item.
                return false;
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithoutConfirm();
            }
        });
    }

    private void closeWithoutConfirm() {
        hideKeyboard();
        Intent resultData = new Intent();
        resultData.putExtra("extrs_ret_no_confirm", inputEditText.getText().toString());
        // TextUtils.equals treats null and "" as different. With no extra_content, an empty field
        // still sets RESULT_OK.
        if (!TextUtils.equals(initialContent, inputEditText.getText().toString())) {
            setResult(Activity.RESULT_OK, resultData);
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cs_activity_common_edit;
    }

    @Override
    public void initViews() {
        title = getIntent().getStringExtra("extra_title");
        initialContent = getIntent().getStringExtra("extra_content");
        hintText = getIntent().getStringExtra("extra_hint");
        // Defaults when an extra is missing: 1 line, minimum length 1, maximum length 10.
        maxLines = getIntent().getIntExtra("extra_max_line", 1);
        minLength = getIntent().getIntExtra("extra_min_size", 1);
        maxLength = getIntent().getIntExtra("extra_max_size", 10);

        // Runs before bindViews; the listeners use inputEditText only when clicked, by which time
        // it is bound.
        initToolbar();
        ViewFinder finder = new ViewFinder(this);
        bindViews(finder);
        initInputViews();
        // Toggles the soft keyboard, so it opens when hidden and closes when already shown.
        toggleKeyboard();
    }

    private void bindViews(ViewFinder finder) {
        hintView = (TextView) finder.find(R.id.cs_common_edit_hint);
        inputEditText = (EditText) finder.find(R.id.cs_common_edit_input);
        clearButton = finder.find(R.id.cs_common_edit_clear_btn);
        limitTextView = (TextView) finder.find(R.id.cs_common_edit_limit_text);
    }

    @Override
    public void onBackPressed() {
        closeWithoutConfirm();
    }

    @Override
    public void onClick(View v) {
        // Clearing the field triggers onTextChanged, which hides the clear button.
        if (v.getId() == R.id.cs_common_edit_clear_btn) {
            inputEditText.setText("");
        }
    }
}
