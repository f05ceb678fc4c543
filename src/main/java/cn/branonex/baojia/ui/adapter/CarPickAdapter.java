/*
 * Shows serial items in a ListView-style widget, one row per item with a picture loaded through
 * Glide, a name and a dealer price. The constructor takes a layout inflater and a Glide request
 * manager from the context. setItems replaces the backing list and addItems appends to it; both
 * then notify observers so the widget calls getView again for visible rows.
 */
package cn.branonex.baojia.ui.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SerialListResponse2;

import java.util.ArrayList;
import java.util.List;

public class CarPickAdapter extends BaseAdapter {
	private List<SerialListResponse2.SerialItem> items = new ArrayList<SerialListResponse2.SerialItem>();
	
	private RequestManager imageLoader;
	private LayoutInflater inflater;
	
	public CarPickAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = Glide.with(context);
	}
		
	/**
	 * Empties the list without notifying observers, so the attached widget keeps its old row count
	 * until a later setItems or addItems call triggers a refresh.
	 */
	public void clear(){
		items.clear();
	}
	
	/**
	 * The elements are copied into the adapter's own list instead of keeping the caller's list, so
	 * later changes to the argument don't reach the adapter.
	 */
	public void setItems(List<SerialListResponse2.SerialItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SerialListResponse2.SerialItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, final ViewGroup parent) {
		CarPickHolder holder;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and kept in the view tag, so reused rows skip the lookups.
		if (view == null) {
			view = inflater.inflate(R.layout.bj_row_pick_car_result, null);
			holder = new CarPickHolder();
			holder.image = view.findViewById(R.id.car_img);
			holder.nameView = view.findViewById(R.id.car_name);
			holder.priceView = view.findViewById(R.id.price_region);
			view.setTag(holder);
		}
		holder = (CarPickHolder) view.getTag();
		SerialListResponse2.SerialItem item = items.get(position);
		// Loading into a recycled ImageView through Glide replaces whatever earlier request was
		// bound to that view, so a reused row does not end up with the previous item's picture.
		imageLoader.load(item.getPicture()).into(holder.image);
		holder.nameView.setText(item.getName());
		holder.priceView.setText(item.getDealerPrice());
		return view;
	}

	public void addItems(List<SerialListResponse2.SerialItem> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public static class CarPickHolder {
		public ImageView image;
		public TextView nameView;
		public TextView priceView;
	}
}
