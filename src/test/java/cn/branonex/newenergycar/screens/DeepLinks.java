package cn.branonex.newenergycar.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;

/** Opens a link the way the app's pages do (the in-app browser's opener) and hands back the Intent it sent. */
final class DeepLinks {
    private DeepLinks() {
    }

    static Intent open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonBrowserActivity.launchNewsUrl(host, url);
        return shadowOf(host).getNextStartedActivity();
    }

    /** the first RecyclerView under v, or null */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** binds row position of the list into a fresh holder and returns its view */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }
}
