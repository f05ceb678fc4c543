/*
 * Lists car models with price cuts, each row showing current, reference and discount prices, the
 * dealer and the sale region. Each row has three click targets: an ask-price button that starts a
 * quote request for that row's dealer, and a buy-car button that opens the cost calculator. The
 * row itself opens the price-cut details. The source tag and extra given to the constructor are
 * passed through to the details screen.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.DealerRef;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;
import cn.branonex.baojia.ui.DepreciateDetailsActivity;
import cn.branonex.baojia.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class DepreciateAdapter extends BaseAdapter{
	private List<CarDepreciateModel> items = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Passed unchanged to the details screen on row clicks.
	 */
	private String sourceTag;
	private String sourceExtra;
	public DepreciateAdapter(Context context, String sourceTag, String sourceExtra){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sourceTag = sourceTag;
		this.sourceExtra = sourceExtra;
	}
	public void clear(){
		items.clear();
	}
	public List<CarDepreciateModel> getItems(){
		return items;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public CarDepreciateModel getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DepreciateHolder holder ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.bj_row_car_depreciate_list, null);
			holder = new DepreciateHolder();
			holder.carName = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_carname);
			holder.actPrice = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_rprice);
			holder.referPrice = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_gprice);
			holder.favPrice = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_dprice);
			holder.dealerText = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_store);
			holder.saleRegion = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_saleRegion);
			holder.askButton = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_askprice);
			holder.buyCarButton = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_buycar);
			convertView.setTag(holder);
		}else {
			holder = (DepreciateHolder) convertView.getTag();
		}
		final CarDepreciateModel model = getItem(position);
		holder.carName.setText(model.getCarName());
		// Each price is shown as the raw value with the ten-thousand unit suffix appended.
		holder.actPrice.setText(model.getActPrice()+"万");
		holder.referPrice.setText(model.getReferPrice()+"万");
		// setFlags replaces all paint flags, keeping anti-aliasing and adding strike-through so
		// the reference price reads as the old one; it is reapplied on every bind.
		holder.referPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.favPrice.setText(model.getFavPrice() + "万");

		// Only is4s equal to 1 adds the prefix, so dealer "X" shows as "4S-X".
		if(model.getIs4s() == 1){
			holder.dealerText.setText(String.format("4S-%s", model.getDealerName()));
		}else{
			holder.dealerText.setText(model.getDealerName());
		}
		holder.saleRegion.setText(String.format("售%s", model.getSaleRegion()));
		// Listeners are set on every bind so a recycled row's buttons act on the current model.
		holder.askButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Wraps this row's single dealer, with its ID and city ID as strings, into a list
				// and serializes it to JSON. The quote screen gets this JSON with the car and city
				// IDs, an empty string, the "SelSec" tag and the row position.
				List<DealerRef> selDealers = new ArrayList<>();
				selDealers.add(new DealerRef(String.valueOf(model.getDealerID()), model.getDealerName(), String.valueOf(model.getCiytID())));
				String selDealersJson = GsonHolder.getExclusionGson().toJson(selDealers);
				AskFloorPriceActivity.startForDealer(context, model.getCarID(), model.getCiytID(), "", selDealersJson, "SelSec", position);
			}
		});
		holder.buyCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the calculator for this car, with null and true as the remaining
				// arguments.
				CarExpenseCalculatorActivity.start(context, model.getCarID(), null, true);
			}
		});

		//整个车款的条目，点击后，进入降价详情页
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DepreciateDetailsActivity.start(context, model.getSerialID(), model.getCarID(), model.getNewsID(), sourceTag, sourceExtra, position);
			}
		});
		return convertView;
	}
	
	public static class DepreciateHolder {
		public TextView carName;
		public TextView actPrice;
		public TextView referPrice;
		public TextView favPrice;
		public TextView dealerText;
		public TextView saleRegion;
		public TextView askButton;
		public TextView buyCarButton;
	}

	/**
	 * Copies the given list, which must not be null.
	 */
	public void setItems(List<CarDepreciateModel> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
}
