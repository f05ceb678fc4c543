/*
 * Lists saved price-watch records, each with a car image, serial and car names, an optional city
 * and a status line. setItems copies a new list in and notifies. getView maps each record's match
 * status to the status text, its color and whether a progress bar shows.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.PriceMatchRecord;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter{
	private List<PriceMatchRecord> items = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	public CollectionAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void clear(){
		items.clear();
	}
	/**
	 * Returns the adapter's own list, so changes made through it show up after the next notify.
	 */
	public List<PriceMatchRecord> getItems(){
		return items;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public PriceMatchRecord getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionHolder holder ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.bj_row_collection, null);
			holder = new CollectionHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.car_img);
			holder.serialName = (TextView) convertView.findViewById(R.id.serial_name);
			holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
			holder.carName = (TextView) convertView.findViewById(R.id.car_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.baojia_type);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.baojia_progressBar);
			convertView.setTag(holder);
		}else {
			holder = (CollectionHolder) convertView.getTag();
		}

		PriceMatchRecord item = getItem(position);
		// The image loads straight from the record's URL with no placeholder set.
		ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
		builder.url(item.getCarImage());
		builder.into(holder.image);
		ImageLoader.load(context, builder.build());
		holder.serialName.setText(item.getSerialName());
		holder.carName.setText(item.getCarName());
		
		// The else branch matters, since a recycled row would otherwise keep the previous record's
		// city.
		if(!TextUtils.isEmpty(item.getCityName())){
			holder.cityName.setText("("+item.getCityName()+")");
		}else{
			holder.cityName.setText("");
		}

		// Status 2 shows a red price-drop label, and 1 shows a gray no-new-quote label. Any other
		// value, including 0 or unknown codes, shows a gray still-matching label with the progress
		// bar visible. Every branch sets text, color and visibility, so recycled rows carry
		// nothing over.
		if(item.getMatchStatus()==2){
			holder.typeText.setText("降价啦");
			holder.typeText.setTextColor(0xFFF12E2E);
			holder.progress.setVisibility(View.GONE);
		}else if (item.getMatchStatus()==1){
			holder.typeText.setText("暂无新报价");
			holder.progress.setVisibility(View.GONE);
			holder.typeText.setTextColor(Color.GRAY);
		}else{
			holder.progress.setVisibility(View.VISIBLE);
			holder.typeText.setText("正在匹配最新报价");
			holder.typeText.setTextColor(Color.GRAY);
		}
		return convertView;
	}
	
	public static class CollectionHolder {
		public ImageView image;
		public TextView serialName;
		public TextView cityName;
		public TextView carName;
		public TextView typeText;
		public ProgressBar progress;
	}
	
	/**
	 * Copies the list, so later changes to the caller's list do not reach the adapter.
	 */
	public void setItems(List<PriceMatchRecord> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
}
