/*
 * Shows a three-column grid of one image category for a car series, paging through
 * getCategoryImageList with 30 items requested at a time. Each non-empty page is appended to
 * pictures, posted on EventBus as a CarPicPage and shown by PictureAdapter, and the LoadMoreFooter
 * calls loadPictures again for more. A received CarPicPage whose total is 1 also triggers a load.
 * Tapping a tile opens the photo viewer on the loaded list at that position.
 */
package cn.branonex.baojia.ui;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.filter.CarPicPage;
import cn.branonex.baojia.model.CarPicModel;
import cn.branonex.baojia.model.CarPicResponse;
import cn.branonex.baojia.ui.adapter.HeaderFooterAdapter;
import cn.branonex.baojia.widget.LoadMoreFooter;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.ScreenUtils;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarPictureDetailActivity extends BaseActivity2 {

    private View loadingView;
    private PageAlertView alertView;
    private RecyclerView recyclerView;
    private LoadMoreFooter loadMoreHelper;

    /**
     * Page sent with the next request; it starts at "1" and is replaced by the page value of each
     * non-empty reply. While it is "1", empty or failed loads show a full-page alert.
     */
    private String page = "1";
    /**
     * A reply shorter than this ends paging; for example, 30 items then 12 items means two pages
     * and no further load-more.
     */
    private int pageSize = 30;
    private String seriesId, carTypeId, seriesName, cataId, colorId, pictureCount, cataName;
    /**
     * carTypeId when present, otherwise the ask-price car id extra; handed to the photo viewer.
     */
    private String carId;
    private PictureAdapter adapter;

    private List<CarPicModel> pictures = new ArrayList<>();
    RequestManager imageLoader;
    /**
     * Light grey shown in a tile while its image loads.
     */
    ColorDrawable placeholder = new ColorDrawable(0xffe9e9e9);

    BaojiaApi carPhotoService = ApiFactory.create(BaojiaApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_car_picture_detail);
        EventBus.getDefault().register(this);

        imageLoader = Glide.with(this);
        seriesId = getIntent().getStringExtra("extra_string_series_id");
        seriesName = getIntent().getStringExtra("extra_string_series_name");
        // 有可能为空
        carTypeId = getIntent().getStringExtra("extra_string_car_type_id");
        // Falls back to the extra_ask_price_car_id extra only when carTypeId is null or empty.
        carId = TextUtils.isEmpty(carTypeId) ? getIntent().getStringExtra("extra_ask_price_car_id") : carTypeId;
        cataId = getIntent().getStringExtra("extra_picture_cata_id");
        cataName = getIntent().getStringExtra("extra_picture_cata_name");
        colorId = getIntent().getStringExtra("extra_car_color_id");
        pictureCount = getIntent().getStringExtra("extra_car_picture_count");

        setTitle(seriesName + " " + cataName+ "图片");
        setupViews();
        loadPictures();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupViews() {
        loadingView = findViewById(R.id.bj_loading_view);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        recyclerView = (RecyclerView) findViewById(R.id.bj_car_pic_detail_list);

        loadMoreHelper = new LoadMoreFooter(context, R.drawable.bj_selector_shape_list_item_white);
        adapter = new PictureAdapter();

        loadingView.setVisibility(View.VISIBLE);
        // Three columns; bindDataViewHolder also sizes each tile to a third of the screen width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setItems(pictures);
        // 添加footer
        adapter.addFooter(loadMoreHelper);
        recyclerView.setAdapter(adapter);
        // The footer's load-more requests more pictures through the same loadPictures path.
        loadMoreHelper.setListView(recyclerView);
        loadMoreHelper.setOnMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPictures();
            }
        });
    }

    @Subscribe
    public void onEventCarPhote(CarPicPage carPicPage) {
        // Only events with total 1 start a load; the event this activity posts sets only pics.
        if (carPicPage.total == 1) {
            loadPictures();
        }
    }

    private void loadPictures() {
        carPhotoService.getCategoryImageList(seriesId, carTypeId, colorId, cataId, page, pageSize).enqueue(new Callback<CarPicResponse>() {
            @Override
            public void onResponse(Call<CarPicResponse> call, Response<CarPicResponse> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                CarPicResponse body = response.body();
                // A usable page needs code 1 and a non-empty list; anything else stops paging.
                if (body != null && body.getCode() == 1 && body.getData() != null && body.getData().getList() != null && body.getData().getList().size() != 0) {
                    page = body.getData().getPage();
                    pictures.addAll(body.getData().getList());
                    // 广播本次加载到的图片
                    CarPicPage carPicPage = new CarPicPage();
                    carPicPage.pics = body.getData().getList();
                    EventBus.getDefault().post(carPicPage);
                    adapter.notifyDataSetChanged();
                    alertView.hide();
                    // 无更多数据
                    if (body.getData().getList().size() < pageSize) {
                        loadMoreHelper.disableLoadMore();
                    } else {
                        // A full page keeps the footer ready for another load.
                        loadMoreHelper.showViewMore(false);
                    }
                } else {
                    loadMoreHelper.disableLoadMore();
                    if (TextUtils.equals(page, "1")) {
                        alertView.show("没有相关图片", R.drawable.bj_alert_history);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarPicResponse> call, Throwable t) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // A first-page failure replaces the grid with a network alert; later failures keep
                // the loaded tiles and let the footer retry.
                if (TextUtils.equals(page, "1")) {
                    alertView.show("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    loadMoreHelper.showMessage("点击重新加载", true);
                    alertView.hide();
                }
            }
        });
    }

    /**
     * Both carTypeId and carId are stored, and onCreate prefers carTypeId when choosing carId.
     */
    public static void start(Context context, String seriesId, String seriesName, String carTypeId, String carId,
                             String cataId, String cataName, String colorId, String pictureCount) {
        Intent intent = new Intent(context, CarPictureDetailActivity.class);
        intent.putExtra("extra_string_series_id", seriesId);
        intent.putExtra("extra_string_series_name", seriesName);
        intent.putExtra("extra_string_car_type_id", carTypeId);
        intent.putExtra("extra_ask_price_car_id", carId);
        intent.putExtra("extra_picture_cata_id", cataId);
        intent.putExtra("extra_picture_cata_name", cataName);
        intent.putExtra("extra_car_color_id", colorId);
        intent.putExtra("extra_car_picture_count", pictureCount);
        context.startActivity(intent);
    }

    public class PictureAdapter extends HeaderFooterAdapter<PictureViewHolder, CarPicModel> {

        /**
         * Refreshes the grid whenever the item list is replaced.
         */
        @Override
        public void setItems(List<CarPicModel> items) {
            super.setItems(items);
            notifyDataSetChanged();
        }

        @Override
        protected PictureViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return new PictureViewHolder(LayoutInflater.from(CarPictureDetailActivity.this).inflate(R.layout.bj_row_car_pic, parent, false));
        }

        @Override
        protected void bindDataViewHolder(PictureViewHolder holder, final int position) {

            final CarPicModel model = getItem(position);

            // For example, a 1080 px wide screen gives 360 px square tiles, overriding the
            // layout's own size.
            int width = ScreenUtils.getScreenWidth(getApplicationContext()) / 3;

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            holder.itemView.setLayoutParams(layoutParams);

            RequestBuilder<Drawable> builder = imageLoader.load(model.getLowSizePic());
            // 占位背景色
            builder.placeholder(placeholder);
            builder.into(holder.imageView);

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's items, the tapped position, carId, pictureCount and 2
                    // to the viewer.
                    CarShowPhotoActivity.startPhotoViewer(CarPictureDetailActivity.this, (ArrayList<CarPicModel>) getItems(), position, carId, pictureCount, 2, carId);
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Holds the image and the clickable layout of one bj_row_car_pic row.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private View itemLayout;

        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.bj_car_pic_item);
            itemLayout = itemView.findViewById(R.id.bj_car_pic_item_layout);
        }
    }


}
