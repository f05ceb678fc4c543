/*
 * Shows a flat list of price-cut offers, one row per CarDepreciateModel, all from one layout.
 * setData copies the models and stores the source page and type that the row click passes to the
 * details screen. Each bound row shows prices in 万 with the reference price struck through. It
 * wires three clicks: ask-price for the row's dealer, a loan application, and the offer details,
 * each logging an EventTracker event.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.DealerRef;
import cn.branonex.baojia.ui.ApplyForLoanActivity;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.DepreciateDetailsActivity;
import cn.branonex.baojia.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:降价信息列表
 */
public class DepreciateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Belongs to the adapter; setData refills it in place.
     */
    private List<CarDepreciateModel> items = new ArrayList<>();
    /**
     * sourcePage and sourceType are kept only for the row click into the details screen.
     */
    private String sourcePage;
    private String sourceType;

    public DepreciateListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DepreciateHolder) {
            DepreciateHolder depreciateHolder = (DepreciateHolder) holder;
            final CarDepreciateModel model = items.get(position);
            depreciateHolder.carNameView.setText(model.getCarName());
            // Prices are shown as given plus the 万 suffix, so 12.5 becomes "12.5万".
            depreciateHolder.actPriceView.setText(model.getActPrice() + "万");
            depreciateHolder.referPriceView.setText(model.getReferPrice() + "万");
            // setFlags replaces every paint flag with these two, so the struck-through look is set
            // afresh on each bind of a recycled holder.
            depreciateHolder.referPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            depreciateHolder.favPriceView.setText(model.getFavPrice() + "万");
            // An is4s of 1 prefixes the dealer name with "4S-"; any other value shows the name
            // alone.
            if (model.getIs4s() == 1) {
                depreciateHolder.dealerView.setText(String.format("4S-%s", model.getDealerName()));
            } else {
                depreciateHolder.dealerView.setText(model.getDealerName());
            }
            depreciateHolder.saleRegionView.setText(String.format("售%s", model.getSaleRegion()));
            depreciateHolder.askPriceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ask-price screen receives dealers as a JSON string. So a one-element
                    // DealerRef list is built from this row's dealer and city ids and serialized
                    // with Gson.
                    List<DealerRef> refs = new ArrayList<>();
                    refs.add(new DealerRef(String.valueOf(model.getDealerID()), model.getDealerName(), String.valueOf(model.getCiytID())));
                    String json = GsonHolder.getExclusionGson().toJson(refs);
                    AskFloorPriceActivity.startForDealer(context, model.getCarID(), model.getCiytID(), "", json, "SelSec", position);
                    EventTracker.onEvent(context, "604_jiangjia", "询底价");
                }
            });

            depreciateHolder.buyCarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApplyForLoanActivity.launch(view.getContext(), model.getCarID(), "SerSaleSec", null);
                    EventTracker.onEvent(context, "604_jiangjia", "贷款");
                }
            });

            // The whole row opens the offer details, passing the stored source page and type and
            // the bound position.
            depreciateHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DepreciateDetailsActivity.start(context, model.getSerialID(), model.getCarID(), model.getNewsID(), sourcePage, sourceType, position);
                    EventTracker.onEvent(context, "604_jiangjia", "列表点击");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder.
        return new DepreciateHolder(LayoutInflater.from(context).inflate(R.layout.bj_row_car_depreciate_list, parent, false));
    }

    /**
     * Copies data with addAll, so later edits to the caller's list do not show until setData is
     * called again; then all rows are redrawn.
     */
    public void setData(List<CarDepreciateModel> data, String sourcePage, String sourceType) {
        items.clear();
        items.addAll(data);
        this.sourcePage = sourcePage;
        this.sourceType = sourceType;
        notifyDataSetChanged();
    }

    /**
     * Holds the eight views of one offer row, found once per holder.
     */
    public static class DepreciateHolder extends RecyclerView.ViewHolder {
        private TextView carNameView;
        private TextView saleRegionView;
        private TextView actPriceView;
        private TextView referPriceView;
        private TextView favPriceView;
        private TextView dealerView;
        private TextView askPriceView;
        private TextView buyCarView;

        public DepreciateHolder(View itemView) {
            super(itemView);
            carNameView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_carname);
            actPriceView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_rprice);
            referPriceView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_gprice);
            favPriceView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_dprice);
            dealerView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_store);
            saleRegionView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_saleRegion);
            askPriceView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_askprice);
            buyCarView = (TextView) itemView.findViewById(R.id.bj_carinfo_depreciate_list_item_buycar);
        }
    }

}
