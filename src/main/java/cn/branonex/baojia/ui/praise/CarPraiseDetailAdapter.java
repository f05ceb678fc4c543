/*
 * Shows praise details, each an aspect name with its text, below four fixed header views and an
 * optional footer. addHeaderViews stores the views once. After that, positions 0 to 3 map to view
 * types 3 to 6, and each of these wraps its header view directly, while detail rows use type 2 and
 * are offset by four. getItemCount, getItemViewType and onBindViewHolder must agree on this
 * offset. When the footer is shown it takes the last position as type 1.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.review.CarPraiseDetail;

import com.dratetia.libraries.clui.text.RichTextView;

import java.util.List;

/**
 * 口碑评论细分
 *
 */
public class CarPraiseDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CarPraiseDetail> details;

    private View headerView1;
    private View headerView2;
    private View headerView3;
    private View headerView4;
    private View footerView;

    /**
     * Created once and returned for every footer slot, so the footer view belongs to a single
     * holder.
     */
    private FooterSpaceHolder footerHolder;

    /**
     * Set once and never cleared, so headers cannot be replaced after the first call.
     */
    private boolean headerShown;
    private boolean footerShown;

    public CarPraiseDetailAdapter(Context context, List<CarPraiseDetail> details) {
        this.context = context;
        this.details = details;
    }

    public void addHeaderViews(View view1, View view2, View view3, View view4) {
        // A second call is ignored and the first set of views stays in place.
        if (headerShown) {
            return;
        }
        headerShown = true;

        headerView1 = view1;
        headerView2 = view2;
        headerView3 = view3;
        headerView4 = view4;

        // Each insert is followed by a range change from that slot to the end, so the rows after
        // it rebind with their shifted indices.
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
        notifyItemInserted(1);
        notifyItemRangeChanged(1, getItemCount());
        notifyItemInserted(2);
        notifyItemRangeChanged(2, getItemCount());
        notifyItemInserted(3);
        notifyItemRangeChanged(3, getItemCount());
    }

    @Override
    public int getItemCount() {
        int total = details.size();
        // Headers are counted only when the first view is non-null, and then all four are added
        // together.
        if (headerShown && headerView1 != null) {
            total += 4;
        }
        if (footerShown && footerView != null) {
            total++;
        }
        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions 0 to 3 are header slots whenever headerShown is set.
        if (headerShown) {
            if (position == 0) {
                return 3;
            }
            if (position == 1) {
                return 4;
            }
            if (position == 2) {
                return 5;
            }
            if (position == 3) {
                return 6;
            }
        }
        // The footer check comes after the header checks, so with headers and footer the footer is
        // still the final position.
        if (footerShown && position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 2 && holder instanceof DetailHolder) {
            // With headers, position 6 reads details index 2; without them, position and index are
            // equal.
            int index = (headerShown && headerView1 != null) ? position - 4 : position;
            final DetailHolder detailHolder = (DetailHolder) holder;
            final CarPraiseDetail detail = details.get(index);
            detailHolder.aspectView.setText(detail.name);
            detailHolder.appraisementView.setText(detail.detail);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                if (footerHolder == null) {
                    footerHolder = new FooterSpaceHolder(footerView);
                }
                holder = footerHolder;
                break;
            case 3:
                // The caller's header view serves as the row itself; nothing is inflated for
                // header types.
                holder = new PlaceholderHolder(headerView1);
                break;
            case 4:
                holder = new PlaceholderHolder(headerView2);
                break;
            case 5:
                holder = new PlaceholderHolder(headerView3);
                break;
            case 6:
                holder = new PlaceholderHolder(headerView4);
                break;
            default:
                // Type 2, and any type not listed above, inflates a new detail row.
                View rootView = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_detail, viewGroup, false);
                holder = new DetailHolder(rootView);
                break;
        }
        return holder;
    }

    public static class DetailHolder extends RecyclerView.ViewHolder {
        private TextView aspectView;
        private RichTextView appraisementView;

        public DetailHolder(View itemView) {
            super(itemView);
            aspectView = (TextView) itemView.findViewById(R.id.bj_row_car_praise_detail_aspecte);
            appraisementView = (RichTextView) itemView.findViewById(R.id.bj_row_car_praise_detail_appraisement);
        }
    }

    public static class FooterSpaceHolder extends RecyclerView.ViewHolder {
        public FooterSpaceHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }
}
