/*
 * Shows the picture categories of one car series as rows, each with a name, a count label and a
 * square grid of up to six thumbnails. setCategories copies in the category list and the series
 * identifiers, then rebinds every row. onBindViewHolder sizes every cell from the screen width,
 * and bindPictures loads the thumbnails. Tapping a thumbnail opens the photo viewer at that photo.
 * The first cell is different: onBindViewHolder replaces its handler so it opens the category
 * detail screen. Both screens read the same serialName, brandName, seriesId, fallbackId and
 * channel fields, so setCategories must run before any click.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.analytics.EventTracker;
import cn.branonex.baojia.model.CarPicModel;
import cn.branonex.baojia.model.PicCategoryResponse.PicCategory;
import cn.branonex.baojia.ui.CarPictureDetailActivity;
import cn.branonex.baojia.ui.CarShowPhotoActivity;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.ArrayList;
import java.util.List;

//车型页【车型图解】adapter
public class CarPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to start screens from click handlers.
     */
    private Context context;
    /**
     * The adapter's own copy of the list from setCategories; each category becomes one row.
     */
    private List<PicCategory> categories = new ArrayList<>();
    private String serialName;
    private String brandName;
    private String seriesId;
    /**
     * Holds seriesId when it is non-empty, otherwise the fallbackId passed to setCategories.
     */
    private String fallbackId;
    private String channel;

    public CarPicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicViewHolder) {
            final PicViewHolder picViewHolder = (PicViewHolder) holder;
            // Early exit as a guard; with an empty list RecyclerView binds no rows in the first
            // place.
            if (getItemCount() == 0) {
                return;
            }
            final PicCategory category = categories.get(position);
            picViewHolder.categoryName.setText(category.getName());
            picViewHolder.countView.setText(String.format("%s张 >", category.getCount()));

            //获取缩略图显示大小 到 宽高一致
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int margin = DensityUtils.dp2px(6f);
            // Three cells per row share the screen width minus the margin. For example, a 1080 px
            // screen and an 18 px margin give (1080 - 18) / 3 = 354 px, and every cell, image and
            // container becomes 354 x 354 so thumbnails stay square.
            int itemWidth = (screenWidth - margin) / 3;
            // The category cell gets the same size so it lines up with the thumbnail cells.
            setViewSize(picViewHolder.categoryLayout, itemWidth, itemWidth);

            setViewSize(picViewHolder.image1, itemWidth, itemWidth);
            setViewSize(picViewHolder.image2, itemWidth, itemWidth);
            setViewSize(picViewHolder.image3, itemWidth, itemWidth);
            setViewSize(picViewHolder.image4, itemWidth, itemWidth);
            setViewSize(picViewHolder.image5, itemWidth, itemWidth);
            setViewSize(picViewHolder.image6, itemWidth, itemWidth);

            setViewSize(picViewHolder.layout1, itemWidth, itemWidth);
            setViewSize(picViewHolder.layout2, itemWidth, itemWidth);
            setViewSize(picViewHolder.layout3, itemWidth, itemWidth);
            setViewSize(picViewHolder.layout4, itemWidth, itemWidth);
            setViewSize(picViewHolder.layout5, itemWidth, itemWidth);
            setViewSize(picViewHolder.layout6, itemWidth, itemWidth);

            // Must run before the listener below: bindPictures also sets a listener on layout1,
            // and the next statement replaces it.
            bindPictures(category, picViewHolder);

            // Only the first cell opens the detail screen for the whole category, passing the
            // category id, name and count along with the series fields.
            picViewHolder.layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //【看车型页】-【车型图解】点击缩略图，进入图解大图浏览
                    CarPictureDetailActivity.start(context, serialName, brandName, seriesId, fallbackId, category.getId(), category.getName(), channel, category.getCount());
                    EventTracker.onEvent(context, "604_photo", category.getName());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_pic_list_item, parent, false));
    }

    //设置view宽高大小
    private void setViewSize(View view, int width, int height) {
        // Changes the existing params in place, so the view must already have layout params, as
        // views inflated with a parent do.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Replaces rather than appends, since earlier categories are cleared first; pics must not be
     * null because addAll is called on it.
     */
    public void setCategories(List<PicCategory> pics, String serialName, String brandName, String seriesId, String fallbackId, String channel) {
        this.categories.clear();
        this.categories.addAll(pics);

        this.serialName = serialName;
        this.brandName = brandName;
        this.seriesId = seriesId;
        // For example, seriesId "" with fallbackId "12" stores "12", while seriesId "7" stores "7"
        // whatever fallbackId is.
        this.fallbackId = TextUtils.isEmpty(seriesId) ? fallbackId : seriesId;
        this.channel = channel;

        // Rebinds every row, so recycled rows pick up the new series fields too.
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views: six thumbnails, their six click containers, the name, the count
     * label and the category cell.
     */
    private static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;
        ImageView image6;

        TextView categoryName;
        TextView countView;

        private View categoryLayout;

        View layout1;
        View layout2;
        View layout3;
        View layout4;
        View layout5;
        View layout6;

        PicViewHolder(View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.bj_carinfo_piccate1);
            image2 = itemView.findViewById(R.id.bj_carinfo_piccate2);
            image3 = itemView.findViewById(R.id.bj_carinfo_piccate3);
            image4 = itemView.findViewById(R.id.bj_carinfo_piccate4);
            image5 = itemView.findViewById(R.id.bj_carinfo_piccate5);
            image6 = itemView.findViewById(R.id.bj_carinfo_piccate6);

            categoryName = itemView.findViewById(R.id.bj_carinfo_piccate_name);
            countView = itemView.findViewById(R.id.bj_carinfo_piccate_count);

            categoryLayout = itemView.findViewById(R.id.bj_carinfo_piccate_layout);

            layout1 = itemView.findViewById(R.id.bj_carinfo_introduction_img1_layout);
            layout2 = itemView.findViewById(R.id.bj_carinfo_introduction_img2_layout);
            layout3 = itemView.findViewById(R.id.bj_carinfo_introduction_img3_layout);
            layout4 = itemView.findViewById(R.id.bj_carinfo_introduction_img4_layout);
            layout5 = itemView.findViewById(R.id.bj_carinfo_introduction_img5_layout);
            layout6 = itemView.findViewById(R.id.bj_carinfo_introduction_img6_layout);
        }
    }

    /**
     * Captures the whole photo list and this photo's index so the viewer opens at the tapped photo
     * and can page through the rest. seriesId, channel, serialName and fallbackId are read when
     * the click happens, not when the row is bound.
     */
    private void bindPhotoClick(View container, final int position, final ArrayList<CarPicModel> photos, final String count, final String id) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarShowPhotoActivity.startPhotoViewerWithFilters(v.getContext(), photos, position, seriesId, count, 1, channel,id, serialName, fallbackId);
            }
        });
    }

    private void bindPictures(PicCategory category, PicViewHolder holder) {
        // One shared gray drawable serves every empty cell in this row.
        ColorDrawable defaultDrawable = new ColorDrawable(0xFFE9E9E9);
        List<CarPicModel> photos = category.getList();
        int count = photos.size();
        // Always walks all six cells so cells left over from a recycled row are reset. With 4
        // photos, cells 1 to 4 load images, and cells 5 and 6 get the gray fill and no click
        // listener.
        for (int i = 0; i < 6; i++) {
            String url = null;
            // Photos past the sixth never get a thumbnail but stay in the list handed to the
            // viewer.
            if (i < count) {
                url = photos.get(i).getLowSizePic();
            }
            ImageView imageView;
            View container;
            if (i == 0) {
                imageView = holder.image1;
                container = holder.layout1;
            } else if (i == 1) {
                imageView = holder.image2;
                container = holder.layout2;
            } else if (i == 2) {
                imageView = holder.image3;
                container = holder.layout3;
            } else if (i == 3) {
                imageView = holder.image4;
                container = holder.layout4;
            } else if (i == 4) {
                imageView = holder.image5;
                container = holder.layout5;
            } else {
                imageView = holder.image6;
                container = holder.layout6;
            }
            // An empty thumbnail URL is treated the same as a missing photo.
            if (!TextUtils.isEmpty(url)) {
                ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
                builder.url(url);
                builder.into(imageView);
                builder.placeholder(new ColorDrawable(0xFFE9E9E9));
                ImageLoader.load(context, builder.build());
                // The cast needs category.getList() to return an ArrayList; any other List type
                // throws ClassCastException here.
                bindPhotoClick(container, i, (ArrayList<CarPicModel>) photos, category.getCount(), category.getId());
            } else {
                imageView.setImageDrawable(defaultDrawable);
                // Clears any listener left from an earlier binding of this recycled row.
                container.setOnClickListener(null);
            }
        }
    }

}
