package com.dratetia.libraries.clui.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dratetia.libraries.clui.R;

/**
 * Gives the drawables that rich text puts into spans: the link icon and emoji pictures, looked
 * up in the app's resources. Uses the context given to {@link #init}, else the running
 * application.
 */
public final class TextSpanFactory {

    @SuppressLint("StaticFieldLeak")
    private static TextSpanFactory instance;
    private final Context context;

    private TextSpanFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        instance = new TextSpanFactory(context);
    }

    public static synchronized TextSpanFactory getInstance() {
        if (instance == null) {
            Context app = currentApplication();
            if (app == null) {
                throw new IllegalStateException("TextSpanFactory.init(context) was not called");
            }
            instance = new TextSpanFactory(app);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The link icon, size x size pixels.
     */
    public Drawable getLinkIcon(int size) {
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.clui_text_web_icon);
        if (icon != null) {
            icon = icon.mutate();
            icon.setBounds(0, 0, size, size);
        }
        return icon;
    }

    /**
     * The drawable resource of that name, with its own bounds; null when the app has none.
     */
    public Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
