/*
 * Base binder for feed rows built from InfoFeedItem. Subclasses supply a holder type that extends
 * InfoItemHolder, which looks up the shared row views by id once when it is built. loadThumbnail
 * adds a size suffix to resizable image URLs before handing them to ViewUtils. findRecyclerView
 * lets a subclass reach the enclosing list from any view inside a row. The two padding fields are
 * converted from dp to pixels once per adapter instance.
 */
package com.dratetia.libraries.clinfo.ui.info.item;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.InfoFeedItem;
import com.dratetia.libraries.clinfo.utils.ViewUtils;
import com.dratetia.libraries.clui.adapter.ItemViewBinder;
import com.dratetia.support.clutils.helper.UrlUtils;
import com.dratetia.support.clutils.util.DensityUtils;

public abstract class InfoItemAdapter<H extends InfoItemAdapter.InfoItemHolder> extends ItemViewBinder<InfoFeedItem, H> {

    protected final int horizontalPadding = DensityUtils.dp2px(10f);
    protected final int verticalPadding = DensityUtils.dp2px(8f);

    public InfoItemAdapter(int infoStylePrefs) {
        ViewUtils.getThemeColor();
    }

    /**
     * Resizability is checked here and again inside appendSizeSuffix, so the suffix is added at
     * most once per call. A null imageView still goes through the URL rewrite, but nothing is
     * loaded.
     */
    protected final void loadThumbnail(ImageView imageView, String url) {
        if(UrlUtils.isResizableUrl(url)) {
            url = appendSizeSuffix(ViewUtils.getThemeColor(), url);
        }

        if (imageView != null) {
            ViewUtils.setImageUri(imageView, url);
        }
    }

    /**
     * The themeColor value only picks a suffix: 500 or below appends the 320 form and anything
     * above appends the 640 form. For example, 480 gives url + "_320_0_x.jpg". A URL that is not
     * resizable is returned unchanged.
     */
    private String appendSizeSuffix(int themeColor, String url) {
        if (!UrlUtils.isResizableUrl(url)) {
            return url;
        }
        if (themeColor <= 500) {
            return url.concat("_320_0_x.jpg");
        } else {
            return url.concat("_640_0_x.jpg");
        }
    }

    /**
     * Walks up the parent chain one level per call. It returns the target itself if it is a
     * RecyclerView, and returns null once it reaches a view with no parent without finding one.
     */
    protected static RecyclerView findRecyclerView(View target) {
        if (target instanceof RecyclerView) {
            return (RecyclerView) target;
        }
        ViewParent parent = target.getParent();
        if (parent == null) {
            return null;
        }

        return findRecyclerView((View) parent);
    }

    /**
     * Each field is resolved once from itemView with findViewById, so a row layout without one of
     * these ids leaves that field null.
     */
    public static class InfoItemHolder extends RecyclerView.ViewHolder {
        public final LinearLayout rightContainer;
        public final ConstraintLayout rootView;

        public final TextView title;
        public final TextView viewsText;
        public final TextView replyText;
        public final TextView tagAndTop;
        public final TextView author;
        public final ImageView authorLogo;
        public final View bottomLine;

        InfoItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.main_info_title);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            tagAndTop = itemView.findViewById(R.id.tag_and_top);
            author = itemView.findViewById(R.id.author);
            authorLogo = itemView.findViewById(R.id.author_logo);
            replyText = itemView.findViewById(R.id.main_info_reply_tv);
            viewsText = itemView.findViewById(R.id.main_info_views_tv);
            rootView = itemView.findViewById(R.id.root_view);
            rightContainer = itemView.findViewById(R.id.right_container);
        }
    }
}
