/*
 * Lists third-party praise entries after an optional header and before an optional footer. Each
 * entry shows the user, car, purchase city and price, pros, cons, score and time. addHeader and
 * addFooter each run once and set the flags that getItemCount, getItemViewType and
 * onBindViewHolder use for position math: the header sits at 0 as type 0, the footer is last as
 * type 1, and entries use type 2, offset by one when a header is present. Tapping an entry opens
 * its detail page by item id and logs an analytics event.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.review.CarPraiseThirdParty;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.holder.ThirdPartyPraiseHolder;

import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.List;

/**
 * 第三方口碑
 *
 */
public class CarPraiseThirdPartyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CarPraiseThirdParty> items;

    private View headerView;

    private View footerView;
    /**
     * Only the footer holder is cached; a new header holder is made each time one is requested.
     */
    private FooterHolder footerHolder;

    private boolean hasHeader;
    private boolean hasFooter;

    public CarPraiseThirdPartyAdapter(Context context, List<CarPraiseThirdParty> items) {
        this.context = context;
        this.items = items;
    }

    public void addHeader(View header) {
        if (hasHeader) {
            return;
        }
        hasHeader = true;
        // The insert at 0 plus a range change to the end makes every entry rebind with the
        // one-slot offset.
        this.headerView = header;
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    public void addFooter(View footer) {
        if (hasFooter) {
            return;
        }
        hasFooter = true;
        this.footerView = footer;
        // Computed after the flag is set, so the count already includes the footer and this is its
        // final slot.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        int total = items.size();
        if (hasHeader && headerView != null) {
            total++;
        }
        if (hasFooter && footerView != null) {
            total++;
        }
        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return 0;
        }
        // The header check runs first, so with a header and no items, position 0 is the header and
        // the footer is position 1.
        if (hasFooter && position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2 && holder instanceof ThirdPartyPraiseHolder) {
            // With a header, position 1 reads items index 0.
            int index = (hasHeader && headerView != null) ? position - 1 : position;
            final ThirdPartyPraiseHolder thirdPartyPraiseHolder = (ThirdPartyPraiseHolder) holder;
            final CarPraiseThirdParty item = items.get(index);
            thirdPartyPraiseHolder.nickView.setText(item.nick_name);
            thirdPartyPraiseHolder.carNameView.setText(item.car_full_name);
            thirdPartyPraiseHolder.purchaseCityView.setText(item.car_purchase_city);
            thirdPartyPraiseHolder.purchasePriceView.setText(item.car_purchase_price);
            // The leading space separates the text from the label that setLabel adds.
            thirdPartyPraiseHolder.advantageView.setText(" " + item.advantage);
            // Takes the label text and two ARGB color ints; the pros and cons labels differ only
            // in their text and first color.
            thirdPartyPraiseHolder.advantageView.setLabel("优点", 0xff3cc144, 0xffffffff);
            thirdPartyPraiseHolder.disadvantageView.setText(" " + item.disadvantage);
            thirdPartyPraiseHolder.disadvantageView.setLabel("缺点", 0xfff82d2d, 0xffffffff);
            // The score goes on a second line under its label.
            thirdPartyPraiseHolder.scoreView.setText(String.format("评分\n%s", item.score));
            thirdPartyPraiseHolder.timeView.setText(item.create_time);
            ImageRequest2.ImageRequestBuilder avatarRequest = new ImageRequest2.ImageRequestBuilder();
            avatarRequest.url(item.avatar);
            avatarRequest.into(thirdPartyPraiseHolder.avatarView);
            ImageLoader.load(context, avatarRequest.build());
            // The listener captures this bind's item, so the page opened is for the entry shown at
            // bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaojiaContainerActivity.launchKoubeiDetailPage(view.getContext(), item.item_id);
                    EventTracker.onEvent(context, "612_koubeilist_mt", "汽车媒体口碑列表点击");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Wraps the same header view in a new holder on each call, unlike the cached footer.
            holder = new HeaderHolder(headerView);
        } else if (viewType == 1) {
            if (footerHolder == null) {
                footerHolder = new FooterHolder(footerView);
            }
            holder = footerHolder;
        } else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_three_party, viewGroup, false);
            holder = new ThirdPartyPraiseHolder(rootView);
        }
        return holder;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
