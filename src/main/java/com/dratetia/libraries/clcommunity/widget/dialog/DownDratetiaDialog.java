/*
 * A BaseActivity shown as a download prompt. start passes the tip text in the "_tip" extra, and
 * initViews reads it back and shows it. Tapping the root view closes the screen. The download
 * button starts a download through DownloadHelper, shows a short toast and closes.
 */
package com.dratetia.libraries.clcommunity.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.utils.DownloadHelper;

public class DownDratetiaDialog extends BaseActivity {

    private TextView introduceView, downloadButton;
    private SpannableString tipText;

    @Override
    protected int getLayoutId() {
        return R.layout.clcom_dialog_download_dratetia_new;
    }

    /**
     * Uses the caller's context to start the activity, so the "_tip" key must match the one
     * initViews reads.
     */
    public static void start(Context cxt, String tip) {
        Intent intent = new Intent(cxt, DownDratetiaDialog.class);
        intent.putExtra("_tip", tip);
        cxt.startActivity(intent);
    }

    @Override
    protected void initViews() {
        String tip = getIntent().getStringExtra("_tip");
        tipText = new SpannableString(tip);
        findViewById(R.id.clcom_root_view).setOnClickListener(view -> finish());
        introduceView = (TextView) findViewById(R.id.introduce);
        downloadButton = (TextView) findViewById(R.id.download_dratetia_btn);
        introduceView.setText(tipText);
        // The download is handed to DownloadHelper before finish, so it does not depend on this
        // screen staying open.
        downloadButton.setOnClickListener(view1 -> {
            DownloadHelper.download(view1.getContext(), "http://app.example/url/Qp7y6e", "示例社区");
            Toast.makeText(view1.getContext(), "正在下载示例社区", Toast.LENGTH_SHORT).show();
            finish();
        });

    }

    @Override
    public void onClick(View v) {

    }

}
