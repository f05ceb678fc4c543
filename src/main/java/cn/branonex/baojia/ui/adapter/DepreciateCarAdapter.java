/*
 * Backs an AdapterView list of discounted cars, one row per model showing its name, sale,
 * reference and discount prices, plus an ask-lowest-price button. updateData replaces the rows and
 * the gift settings together and refreshes the list; getView reuses rows through a holder kept in
 * the view tag and rebinds every field. When the gift flag parses to 1, each row shows the gift
 * text in place of the price block.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.DealerRef;
import cn.branonex.baojia.model.YiCheCarModel;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class DepreciateCarAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<YiCheCarModel> cars;
	private Context context;
	/**
	 * Decimal string parsed on every bind; only the value 1 turns the gift view on, and the
	 * default "0" shows prices.
	 */
	private String giftFlag="0";
	private String giftText="";

	public DepreciateCarAdapter(Context context) {
		cars = new ArrayList<YiCheCarModel>();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public YiCheCarModel getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change when updateData reorders the cars.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DepreciateCarViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bj_row_depreciate_detail_car_list_item, null);
			viewHolder = new DepreciateCarViewHolder();
			viewHolder.carName = (TextView) convertView.findViewById(R.id.car_name);
			viewHolder.giftsLayout = (LinearLayout) convertView.findViewById(R.id.gifts_layout);
			viewHolder.presentText = (TextView) convertView.findViewById(R.id.present);
			viewHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
			viewHolder.nowPrice1 = (TextView) convertView.findViewById(R.id.nowPrice1);
			viewHolder.nowPrice2 = (TextView) convertView.findViewById(R.id.nowPrice2);
			viewHolder.beforePrice = (TextView) convertView.findViewById(R.id.beforePrice);
			viewHolder.depPrice = (TextView) convertView.findViewById(R.id.depPrice);
			viewHolder.askLowPriceBtn = (TextView) convertView.findViewById(R.id.askLowPriceBtn);
			// The holder is stored as the row's tag so a recycled convertView skips the
			// findViewById calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DepreciateCarViewHolder) convertView.getTag();
		}
		final YiCheCarModel car = getItem(position);
		// Joins show name and car name with a space, then appends the year type and the 款 suffix
		// with no separator.
		viewHolder.carName.setText(car.getCsShowName() + " " + car.getCarName() + car.getCarYearType() + "款");
		//配赠赠品
		if(Integer.valueOf(giftFlag) == 1){
			viewHolder.giftsLayout.setVisibility(View.VISIBLE);
			viewHolder.priceLayout.setVisibility(View.GONE);
			viewHolder.presentText.setText(giftText);
		}else {
			viewHolder.giftsLayout.setVisibility(View.GONE);
			viewHolder.priceLayout.setVisibility(View.VISIBLE);
		}
		
		// All price fields are filled whichever branch ran above.
		viewHolder.nowPrice1.setText(car.getSalePrice() + "万");
		viewHolder.nowPrice2.setText(car.getSalePrice() + "万");
		viewHolder.beforePrice.setText(car.getCarReferPrice() + "万");
		// OR-ing keeps the paint's existing flags; repeating it on a recycled row has no further
		// effect.
		viewHolder.beforePrice.getPaint().setFlags(viewHolder.beforePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		viewHolder.depPrice.setText(car.getFavorablePrice() + "万");

		viewHolder.askLowPriceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wraps this row's dealer in a one-element list and serializes it with the
				// exclusion Gson, then starts the ask-price screen with car id, city id, city
				// name, that JSON, the "SelSec" tag and the row position.
				List<DealerRef> refs = new ArrayList<DealerRef>();

				refs.add(new DealerRef("" + car.getVendorId(), car.getDealerName(),
						"" + car.getCiytID()));
				String jsonString = GsonHolder.getExclusionGson().toJson(refs);
				
				AskFloorPriceActivity.startForDealer(context, "" + car.getCarId(), "" + car.getCiytID(), car.getCItyName(),jsonString,"SelSec",position);
				
			}
		});
		return convertView;
	}

	public static class DepreciateCarViewHolder {
		public TextView carName;
		public LinearLayout giftsLayout;
		public TextView presentText;
		public LinearLayout priceLayout;
		public TextView nowPrice1;
		public TextView nowPrice2;
		public TextView beforePrice;
		public TextView depPrice;
		public TextView askLowPriceBtn;
	}
	
	public void updateData(List<YiCheCarModel> carList,String giftFlag_, String giftText_) {
		cars.clear();
		// Copies the elements into the adapter's own list, so later changes to carList do not
		// reach the rows until the next call.
		cars.addAll(carList);
		giftFlag=giftFlag_;
		giftText=giftText_;
		notifyDataSetChanged();
	}

}
