/*
 * An ActionProvider whose action view is inflated from a badge layout. The static helpers treat
 * the view's second child as the badge TextView. setBadgeCount hides the badge for counts of zero
 * or less and caps the shown number at 99. getBadgeView returns that same child, or null when the
 * item has no ViewGroup action view.
 */
package cn.branonex.baojia.widget.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;

import cn.branonex.baojia.R;

public class BadgeActionProvider extends ActionProvider {

    public BadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // Returns null. The overload that takes the menu item supplies the view.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem item) {
        return android.view.View.inflate(getContext(), R.layout.bj_detail_title_garage, null);
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true reports the default action as handled.
        return true;
    }

    public static void setBadgeCount(MenuItem item, int count) {
        View actionView = MenuItemCompat.getActionView(item);
        if(actionView != null) {
            if(actionView instanceof ViewGroup) {
                // The badge is taken from child index 1 by position, so the layout's child order
                // must stay the same.
                TextView badge = (TextView) ((ViewGroup) actionView).getChildAt(1);
                if(badge != null) {
                    if (count <= 0) {
                        // INVISIBLE keeps the badge's space in the layout, so the icon does not
                        // shift when the count drops to zero.
                        badge.setVisibility(View.INVISIBLE);
                    } else {
                        if(count > 99) {
                            // A count of 150 is shown as "99".
                            count = 99;
                        }
                        badge.setVisibility(View.VISIBLE);
                        badge.setText(String.valueOf(count));
                    }
                }
            }
        }

    }

    public static View getBadgeView(MenuItem item) {
        View actionView = MenuItemCompat.getActionView(item);
        if(actionView != null) {
            if(actionView instanceof ViewGroup) {
                return ((ViewGroup) actionView).getChildAt(1);
            }
        }
        return null;
    }
}
