/*
 * Supplies the pages of a topic's picture viewer: bind flattens a TopicResponse into one item list
 * where each picture is a page and the related topics, if any, form one last page, and getItemType
 * maps each item to an image, grid or ad page. The base adapter asks createHolder for a holder per
 * view type, with each holder built around a new RelativeLayout, and calls bindHolder, which
 * routes to the matching bind method. Every created holder is also kept in a set so isZoomed can
 * read a page's zoom state. The presenter stored by bind receives long presses on pictures and
 * clicks on related topics.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.topic.PlaceholderModel;
import com.dratetia.libraries.clinfo.topic.TopicResponse;
import com.dratetia.libraries.clinfo.ui.atlas.view2.AtlasPresenter;
import com.dratetia.libraries.clinfo.ui.detail.provider.MainAdProvider;
import com.dratetia.libraries.clinfo.widget.RingProgressDrawable;
import com.dratetia.libraries.clinfo.widget.ad.AdHelper;
import com.dratetia.libraries.clui.adapter.ItemList;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.transform.CacheMode;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.HashSet;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AtlasPagerAdapter extends HolderPagerAdapter<PageHolder> {

    /**
     * Every holder created by createHolder, across all view types; entries are only added, and
     * isZoomed searches them by position.
     */
    private final HashSet<PageHolder> holders;
    /**
     * Each message or posted runnable it handles is followed by a full notifyDataSetChanged;
     * cancelRefresh drops whatever is still queued.
     */
    private final RefreshHandler refreshHandler;
    /**
     * Mixed page items: TopicResponse.Topic.ImageItem for pictures, a List of related topics for
     * the grid page, and PlaceholderModel for ad pages, as getItemType tells them apart.
     */
    private final ItemList items;
    /**
     * When true, long presses on a picture are not consumed and do not reach the presenter.
     */
    private boolean locked;
    /**
     * Set by bind and used by image long presses and related-topic clicks.
     */
    private AtlasPresenter presenter;
    private Context context;

    public AtlasPagerAdapter(Context context, int orientation) {
        holders = new HashSet<>();
        items = new ItemList();
        refreshHandler = new RefreshHandler();
        this.context = context;
        // Glide.get initialises the Glide singleton here, at construction, if it does not exist
        // yet.
        com.bumptech.glide.Glide.get(context);
    }

    @Override
    public int getPageCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the zoomed flag of the first holder found whose last bound position equals page, or
     * false when none matches; only ImageHolder's scale listener sets that flag, so grid and ad
     * pages always report false.
     */
    public boolean isZoomed(int page) {
        for (PageHolder holder : holders) {
            if (holder.position == page) {
                return holder.zoomed;
            }
        }
        return false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void bindHolder(PageHolder holder, int position) {
        // Dispatches on the holder's runtime class; createHolder picked that class from
        // getItemType, so it matches the item at position.
        if (holder instanceof ImageHolder) {
            bindImage((ImageHolder) holder, position);
        } else if (holder instanceof RecommendHolder) {
            bindRecommend((RecommendHolder) holder, position);
        } else if (holder instanceof AdHolder) {
            bindAd((AdHolder) holder);
        }
    }

    private void bindAd(AdHolder holder) {
        // Holders are reused across pages, so the provider is added only on the first bind of each
        // ad view, while the ad ids are set on every bind.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new MainAdProvider());
        }
        holder.adView.setIds(new String[]{AdHelper.atlasImage});
        // Without a FragmentActivity context no lifecycle owner is set.
        if (context instanceof FragmentActivity) {
            holder.adView.setLifecycleOwner(((FragmentActivity) context));
        }
    }

    private void bindRecommend(RecommendHolder holder, int position) {
        // The grid page's item is the List that bind appended, so the cast holds for type 2 items;
        // a null item leaves the grid with its previous contents.
        List<TopicResponse.Topic.RelatedTopic> relatedTopic = (List<TopicResponse.Topic.RelatedTopic>) items.get(position);
        if (relatedTopic != null) {
            holder.position = position;
            holder.adapter.setItems(relatedTopic);
        }
    }

    private void bindImage(ImageHolder holder, int position) {
        // Stored before the lookup below, which reads the item through holder.position.
        holder.position = position;
        // Lets the PhotoView zoom up to eight times its base scale.
        holder.photoView.setMaximumScale(8);
        TopicResponse.Topic.ImageItem imageItem = (TopicResponse.Topic.ImageItem) items.get(holder.position);
        // The request loads into an ImageTarget built around this holder's progress bar and
        // PhotoView rather than into the view directly.
        ImageLoader.load(holder.itemView.getContext(), new ImageRequest2.ImageRequestBuilder().url(imageItem.url).cacheMode(CacheMode.SOURCE).target(new ImageTarget(holder.progressBar, holder.photoView)).build());
        holder.progressBar.setIndeterminateDrawable(new RingProgressDrawable.Builder(holder.itemView.getContext()).build());
        // The listener captures position at bind time; returning false while locked leaves the
        // long press unconsumed.
        holder.photoView.setOnLongClickListener(v -> {
            if (!locked) {
                presenter.showPage(position);
                return true;
            } else {
                return false;
            }
        });
    }

    // 1: image page, 2: recommendation list, 3: ad page
    @Override
    public int getItemType(int position) {
        // bind appends the related topics as a single List element, so only the last page of a
        // bound topic can be type 2; for example three pictures plus related topics give types 1,
        // 1, 1, 2.
        Object item = items.get(position);
        if (item instanceof List) {
            return 2;
        } else if (item instanceof PlaceholderModel) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public PageHolder createHolder(ViewGroup parent, int viewType) {
        // Each page gets a fresh RelativeLayout as its root; for grid and ad pages View.inflate
        // attaches the layout to it and returns it, so itemView is this container for every type.
        RelativeLayout container = new RelativeLayout(parent.getContext());
        PageHolder holder;
        // Type 1 makes an image page, 3 an ad page, and any other value, including 2, a
        // related-topics page.
        if (viewType == 1) {
            holder = new ImageHolder(container);
        } else if (viewType == 3) {
            holder = new AdHolder(container);
        } else {
            holder = new RecommendHolder(container);
        }
        // Recorded so isZoomed can find it; the base adapter also keeps this holder in its own
        // pool.
        holders.add(holder);
        return holder;
    }

    /**
     * Stores the presenter used by long presses and by clicks on related topics, and fills the
     * pages: the topic's pictures, then its related topics as one page.
     */
    public void bind(TopicResponse topicResponse, AtlasPresenter presenter) {
        // The list is cleared first, so a null response or topic leaves zero pages.
        this.presenter = presenter;
        items.clear();
        if (topicResponse != null && topicResponse.topic != null) {
            if (topicResponse.topic.img != null) {
                items.addAll(topicResponse.topic.img);
            }
            // An empty related-topics list adds no page; for example 3 pictures and 5 related
            // topics give 4 pages, while 3 pictures and no related topics give 3.
            if (topicResponse.topic.more_topics != null && !topicResponse.topic.more_topics.isEmpty()) {
                items.add(topicResponse.topic.more_topics);
            }
        }
        // The base adapter's notifyDataSetChanged makes the pager rebuild every page from the new
        // list.
        notifyDataSetChanged();
    }

    public void cancelRefresh() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("HandlerLeak")
    private class RefreshHandler extends Handler {

        @Override
        public void dispatchMessage(Message msg) {
            // Overriding dispatchMessage rather than handleMessage means posted runnables also
            // trigger the refresh.
            super.dispatchMessage(msg);
            notifyDataSetChanged();
        }

    }

    /**
     * An image page: a PhotoView and a progress bar inflated from clinfo_row_atlas_img and added
     * to the container that serves as itemView.
     */
    private class ImageHolder extends PageHolder {
        final PhotoView photoView;
        final ProgressBar progressBar;

        ImageHolder(RelativeLayout container) {
            super(container);
            View view = View.inflate(container.getContext(), R.layout.clinfo_row_atlas_img, null);
            photoView = view.findViewById(R.id.photo_view);
            progressBar = view.findViewById(R.id.pb);
            // Keeps the inherited zoomed flag current: true while the scale exceeds 1, and false
            // again once the image is pinched back to 1.0.
            photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> zoomed = photoView.getScale() > 1);
            // The layout was inflated without a parent, so without these params it would not fill
            // the page.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        }
    }

    /**
     * Shows the progress bar in onLoadStarted and hides it in onResourceReady and onLoadFailed. The null checks allow the
     * progress bar to be absent.
     */
    private class ImageTarget extends com.bumptech.glide.request.target.DrawableImageViewTarget {

        private final ProgressBar progressBar;

        ImageTarget(ProgressBar progressBar, ImageView imageView) {
            super(imageView);
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The related-topics page: a two-column grid backed by one RecommendAdapter per holder, which
     * bindRecommend refills.
     */
    private class RecommendHolder extends PageHolder {

        final RecommendAdapter adapter;
        final RecyclerView recyclerView;

        RecommendHolder(RelativeLayout container) {
            super(View.inflate(container.getContext(), R.layout.clinfo_row_info_recommend, container));
            recyclerView = itemView.findViewById(R.id.recyclerImg);
            recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 2));
            adapter = new RecommendAdapter();
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Shows each related topic's picture and title; tapping one asks the presenter to open that
     * topic by its tid.
     */
    private class RecommendAdapter extends RecyclerView.Adapter {
        /**
         * The list given to setItems; null means zero rows.
         */
        private List<TopicResponse.Topic.RelatedTopic> items;

        void setItems(List<TopicResponse.Topic.RelatedTopic> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
            // The row's current adapter position picks the item; a null item leaves the row
            // unbound.
            TopicResponse.Topic.RelatedTopic item = items.get(holder.getAdapterPosition());
            if (item != null) {
                ImageLoader.load(holder.itemView.getContext(), new ImageRequest2.ImageRequestBuilder().into(recommendHolder.image).url(item.pic).build());
                recommendHolder.title.setText(item.title);
                recommendHolder.itemView.setOnClickListener(v -> {
                    // Clicks made before bind has set a presenter do nothing.
                    if (presenter == null) return;
                    presenter.openAtlas(item.tid);
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The grid is passed as parent only for layout params; RecyclerView attaches the row
            // itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.clinfo_row_info_recommend_pic, parent, false);
            return new RecommendViewHolder(itemView);
        }

        private class RecommendViewHolder extends RecyclerView.ViewHolder {

            final ImageView image;
            final TextView title;

            public RecommendViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.ivContent);
                title = itemView.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * An ad page: the SingleAdView from ci_row_single_ad, configured on each bind by bindAd.
     */
    private class AdHolder extends PageHolder {

        private SingleAdView adView;

        AdHolder(RelativeLayout container) {
            super(View.inflate(container.getContext(), R.layout.ci_row_single_ad, container));
            adView = itemView.findViewById(R.id.single_ad_view);
        }

    }
}
