/*
 * Lists car series in a ListView grouped under brand headers, with each row's name, dealer price,
 * picture and an optional tag icon. setCarTypes first strips series without a price from the given
 * list, then copies the rest in. getView shows a brand header whenever a row's brand differs from
 * the row above, so each brand appears once only if rows arrive sorted by brand.
 */
package cn.branonex.baojia.ui.adapter;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.SerialSummary;
import cn.branonex.baojia.utils.ImageSizeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SerialSummary> models = new ArrayList<>();
	private Context context;
	public CarTypeAdapter(Context context, boolean isHot){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 移除没有售价的车系
	 */
	private void removeUnpriced(List<SerialSummary> carTypes) {
		// Removes through the iterator, so the caller's own list is changed and must support
		// remove.
		Iterator<SerialSummary> iterator = carTypes.iterator();
		while (iterator.hasNext()) {
			SerialSummary item = iterator.next();
			// Drops entries whose price is empty or equals the not-yet-on-sale text.
			if (TextUtils.isEmpty(item.getDealerPrice()) || "未上市".equals(item.getDealerPrice())) {
				iterator.remove();
			}
		}
	}

	/**
	 * Filtering happens before copying, so models never holds an unpriced series.
	 */
	public void setCarTypes(List<SerialSummary> carTypes){
		removeUnpriced(carTypes);
		models.clear();
		models.addAll(carTypes);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public SerialSummary getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarTypeHolder holder ;
		// Inflates and caches views only for a fresh row; recycled rows reuse the holder stored in
		// the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.bj_row_cartype, null);
			holder = new CarTypeHolder();
			holder.row = convertView.findViewById(R.id.row);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
			holder.carName = (TextView) convertView.findViewById(R.id.car_name);
			holder.carPrice = (TextView) convertView.findViewById(R.id.car_price);
			holder.indicator = (ImageView) convertView.findViewById(R.id.imageview_indicator);
			convertView.setTag(holder);
		}else {
			holder = (CarTypeHolder) convertView.getTag();
		}

		SerialSummary item = models.get(position);
		// The header shows on the first row, when the brand is null, or when it differs from the
		// row above. Brands A, A, B show headers on rows 0 and 2 only, and every row with a null
		// brand gets its own header.
		if (position == 0 || item.getBrandName()==null || !item.getBrandName().equals(models.get(position - 1).getBrandName())) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(item.getBrandName());
		} else {
			holder.header.setVisibility(View.GONE);
		}

		holder.carName.setText(item.getAliasName());
		holder.carName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		holder.carPrice.setText(item.getDealerPrice());
		holder.carPrice.setVisibility(View.VISIBLE);
		holder.carPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		//将图片地址中的 {0} 占位符替换为 3
		String picture = item.getPicture();
		if (item.getPicture() != null && item.getPicture().contains("{0}")) {
			// A picture URL containing "{0}" gets "3" in that spot; URLs without it load
			// unchanged.
			picture = item.getPicture().replace("{0}", "3");
		}
		RequestBuilder<Drawable> request = Glide.with(context).load(picture);
		ColorDrawable defaultImage = new ColorDrawable(0xFFE9E9E9);
			request.placeholder(defaultImage);
		request.into(holder.carImage);

		String tagurl = item.getTagurl();
		// Visibility is set in both branches because a recycled row may still show the last item's
		// icon.
		if(!TextUtils.isEmpty(tagurl)){
			// PNG URLs load as given; other URLs are rewritten by getSizedUrl with a 100 x 100
			// size.
			if(!tagurl.endsWith(".png")){
				tagurl = ImageSizeUtils.getSizedUrl(new ImageSize(100, 100), tagurl, 0);
			}
			holder.indicator.setVisibility(View.VISIBLE);
			RequestBuilder<Drawable> requestImg = Glide.with(context).load(tagurl);
			ColorDrawable def = new ColorDrawable(0xFFE9E9E9);
				requestImg.placeholder(def);
			requestImg.into(holder.indicator);
		}else
			holder.indicator.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Empties the list without calling notifyDataSetChanged.
	 */
	public void clear() {
		models.clear();
	}
	public static class CarTypeHolder {
		View row;
		TextView header;
		ImageView carImage;
		TextView carName;
		TextView carPrice;
		ImageView indicator;
	}
}
