/*
 * Progress dialog that puts the app's own progress layout in as its content after the platform
 * dialog finishes its own creation in onCreate.
 */
package cn.branonex.newenergycar.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import cn.branonex.newenergycar.R;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public void initLayout() {
        setContentView(R.layout.view_progress_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }


}
