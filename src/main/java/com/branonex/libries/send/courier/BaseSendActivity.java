/*
 * Base activity for the send screens, built on the photo picker activity, that fixes a set order
 * of creation steps for subclasses. onCreate runs readArguments, the framework's onCreate, the
 * subclass's layout, the tips dialog and toolbar setup, then initViews and afterCreate. Subclasses
 * supply getLayoutId and initViews and may override the empty hooks and photo callbacks. onResume
 * and onPause report the page to PageTracker. Teardown cancels the dialog and then removes input
 * method references that still point at views of this activity.
 */
package com.branonex.libries.send.courier;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.libraries.clui.tips.dialog.TipsDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.Logger;
import com.dratetia.support.photomaster.PhotoMasterActivity;
import com.branonex.libries.send.R;
import common.base.page.PageTracker;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Base of UI for sending forum info.
 */
public abstract class BaseSendActivity extends PhotoMasterActivity implements View.OnClickListener {

    /**
     * Created in onCreate before initViews, so subclasses can use it from initViews onward; it is
     * cancelled in onDestroy.
     */
    protected TipsDialog tipHelper;
    /**
     * Null when the layout has no cs_navigationBar view; setTitle then drops the title.
     */
    protected ClToolbar toolbar;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so overrides can read intent extras and the saved bundle but
        // must not touch views or anything the superclass sets up.
        readArguments(savedInstanceState);
        super.onCreate(savedInstanceState);

        Logger.log(getClass().getSimpleName());
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, so the subclass must provide content some other
        // way, or the toolbar lookup finds nothing.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        tipHelper = new TipsDialog(this);
        toolbar = findViewById(R.id.cs_navigationBar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initViews();
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A failure while cancelling the dialog is swallowed so the rest of teardown still runs.
        try {
            if (tipHelper != null) {
                tipHelper.cancel();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
        // Done after super.onDestroy, passing this activity as the context whose views must be
        // released.
        clearInputMethodReferences(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
    }

    protected abstract void initViews();

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected abstract int getLayoutId();

    protected void readArguments(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPhotoError(@Nullable Throwable throwable) {
    }

    @Override
    public void onPhotoCancel() {
    }

    @Override
    public void onPhotoSuccess(@NonNull List<String> strings) {
    }

    /**
     * 清除InputMethodManager里的目标引用，释放Google输入法所持有的当前Host Activity。
     */
    private void clearInputMethodReferences(Context context) {
        // Reads three private InputMethodManager fields by reflection and sets a field to null
        // when it holds a View whose context is this activity. A missing field or access error is
        // printed and the next name is tried.
        if (context == null) {
            return;
        }
        // 获取InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        String[] names = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : names) {
            try {
                Field field;
                field = imm.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                if (obj == null) {
                    continue;
                }
                if (obj instanceof View) {
                    View view = (View) obj;
                    Context viewContext = view.getContext();
                    // 被InputMethodManager持有引用的context可能被销毁了，需要被clear掉
                    if (viewContext == context) {
                        field.set(imm, null);
                    } else {
                        // A view from another context ends the whole method, so any fields after
                        // it in the list are left unchecked.
                        return;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
