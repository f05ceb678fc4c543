package cn.branonex.newenergycar.ui.crop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

/**
 * Base of the crop screen: sets the layout that getLayoutId names, then lets the screen fill it in
 * setupContent. The screen keeps its toolbar in the toolbar field.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    protected ClToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setupContent();
    }

    protected abstract int getLayoutId();

    protected abstract void setupContent();
}
