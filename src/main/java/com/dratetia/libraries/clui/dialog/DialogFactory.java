/*
 * Hands out an AlertDialog builder whose title is drawn as a custom view: padded grey text above a
 * thin divider line, used for both text and resource-id titles.
 */
package com.dratetia.libraries.clui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.support.clutils.util.DensityUtils;

public class DialogFactory {
    public static AlertDialog.Builder createBuilder(Context context) {
        return new StyledDialogBuilder(context);
    }

    private static class StyledDialogBuilder extends AlertDialog.Builder {
        private Context context;

        public StyledDialogBuilder(Context context) {
            super(context);
            this.context = context;
        }

        // Replaces the default title with a padded text and a divider line below it.
        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
            // Vertical stack: title text first, the divider beneath it.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView view = new TextView(context);
            int padding = DensityUtils.dp2px(24f);
            // Bottom padding is a quarter of the others, e.g. 72px sides and top give 18px below,
            // keeping the text close to the divider.
            view.setPadding(padding, padding, padding, padding / 4);
            view.setText(title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setTextColor(0xffb6b6b6);
            View divider = new View(context);
            // Full width, height 1 in pixels.
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            divider.setBackgroundColor(0xffd6d6d6);

            layout.addView(view);
            layout.addView(divider);
            // Goes through setCustomTitle so the builder shows this layout in place of its own
            // title.
            return super.setCustomTitle(layout);
        }

        @Override
        public AlertDialog.Builder setTitle(int titleId) {
            // Resolves the string and takes the same custom path.
            return setTitle(context.getText(titleId));
        }
    }
}
