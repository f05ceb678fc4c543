/*
 * Displays car photos one per page in a zoomable viewer, starting at the list and index passed in
 * the launching intent. Glide loads each page's high-size picture into a PhotoView; a tap closes
 * the screen and a long press copies the cached file into DCIM. Whenever the selected page
 * changes, refreshCount updates the counter and, near the end of the loaded list, asks for more
 * photos. It asks through picApi, or, when enterType is ENTER_FROM_VR, by posting a CarPicPage on
 * EventBus and waiting for one carrying pics to reach onEventCarPhote. Both paths append to
 * photoModels, which the adapter reads directly, and then notify it.
 */
package cn.branonex.baojia.ui;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.baojia.BaseActivity2;
import cn.branonex.baojia.R;
import cn.branonex.baojia.f.BaojiaApi;
import cn.branonex.baojia.filter.CarPicPage;
import cn.branonex.baojia.model.CarPicModel;
import cn.branonex.baojia.model.CarPicResponse;
import cn.branonex.baojia.utils.ViewPagerUtils;

import com.dratetia.support.cldata.ApiFactory;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarShowPhotoActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String EXTRA_NEED_PHOTO_MODEL_LIST = "extra_need_photo_model_list";
    private static final String EXTRA_NEED_PHOTO_CURRENT_INDEX = "extra_need_photo_current_index";
    private static final String EXTRA_STRING_SERIES_ID = "extra_string_series_id";
    private static final String EXTRA_STRING_CAR_TYPE_ID = "extra_string_car_type_id";
    private static final String EXTRA_ASK_PRICE_CAR_ID = "extra_ask_price_car_id";
    private static final String EXTRA_CAR_PICTURE_COUNT = "extra_car_picture_count";
    private static final String EXTRA_COLOR_ID = "extra_color_id";
    private static final String EXTRA_PIC_CATA_ID = "extra_pic_cata_id";
    private static final String EXTRA_ENTER_TYPE = "extra_enter_type";
    /**
     * enterType value that hands paging to the launching screen through EventBus instead of
     * calling picApi here.
     */
    private static final int ENTER_FROM_VR = 2;

    private ViewPager photoPager;
    private TextView countText;
    private View loadingView;
    private RequestManager glideManager;
    private String seriesId;// 车系Id
    private String carTypeId;// 车型Id
    /**
     * Also parsed with Integer.parseInt in refreshCount, so it must hold a decimal integer;
     * readIntentExtras sets it to "50" when empty.
     */
    private String pictureCount;// 图片数量
    /**
     * Recomputed from the list size in refreshCount, then overwritten by the page number the
     * server reports in loadPhotos.
     */
    private String pageNo;// 当前页码
    private String askPriceCarId;// 车型Id 用于询底价
    /**
     * While true, further long presses are ignored; a page change or a failed copy clears it.
     */
    private boolean saving;/* 用于图片长按保存是没有保存好的时候 不可以进行其他操作 */
    private int currentIndex;
    private ArrayList<CarPicModel> photoModels = new ArrayList<>();
    private int enterType = 0;
    /**
     * Keeps refreshCount from starting a second picApi request while one is pending; both
     * callbacks clear it.
     */
    private boolean loadingMore;

    /* 询底价按钮 */
    private TextView askPriceButton;

    /**
     * Returns the DCIM folder on external storage, first trying to create it if it does not exist
     * as a directory.
     */
    private File getPhotoDirectory() {
        File externalSDCard = Environment.getExternalStorageDirectory();
        File dirCamera = new File(externalSDCard, "DCIM");
        if (!dirCamera.isDirectory() || !dirCamera.exists()) {
            dirCamera.mkdir();
        }
        return dirCamera;
    }

    BaojiaApi picApi = ApiFactory.create(BaojiaApi.class);

    /**
     * Requests page pageNo with 30 photos per page, filtered by series, car type, and the color
     * and category extras.
     */
    private void loadPhotos() {

        String colorId = getIntent().getStringExtra(EXTRA_COLOR_ID);
        String cataId = getIntent().getStringExtra(EXTRA_PIC_CATA_ID);
        picApi.getCategoryImageList(seriesId, carTypeId, colorId, cataId, pageNo, 30)
                .enqueue(new Callback<CarPicResponse>() {
                    @Override
                    public void onResponse(Call<CarPicResponse> call, Response<CarPicResponse> response) {
                        // Cleared before the finishing check so the flag resets even when the
                        // reply is dropped.
                        loadingMore = false;
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        CarPicResponse data = response.body();
                        // A reply whose code is not 1, or that carries no photos, leaves the list
                        // and pageNo untouched.
                        if (data == null || data.getCode() != 1 || data.getData() == null || data.getData().getList() == null
                                || data.getData().getList().size() == 0) {
                            return;
                        }

                        pageNo = data.getData().getPage();

                        /* 已有图片不足六张时用新加载的一页替换 */
                        if (photoModels.size() < 6) {
                            // Example: with 4 photos from the intent and 30 returned, the list
                            // ends at 30, not 34; with 6 or more held, the new page is appended.
                            photoModels.clear();
                        }

                        photoModels.addAll(data.getData().getList());
                        // The adapter reads photoModels directly, so this notify is what makes the
                        // new pages reachable.
                        photoPager.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<CarPicResponse> call, Throwable t) {
                        loadingMore = false;
                    }
                });
    }

    private void initViews() {
        countText = findViewById(R.id.text_count);
        loadingView = findViewById(R.id.bj_loading_view);
        photoPager = findViewById(R.id.photo_view_pager);
        askPriceButton = findViewById(R.id.askLowPriceBtn);
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                // Resetting saving lets a long press work again on the newly shown page.
                saving = false;
                refreshCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        photoPager.setAdapter(new PhotoPagerAdapter());
        // 点击询底价的时候
        askPriceButton.setOnClickListener(this);
        statusBarHelper.setCancelable(false);
    }

    /**
     * Example with pictureCount "50" and 30 photos held: at index 25 the counter reads "26/50" and
     * pageNo becomes "2". Since 30 is below 50 and only 4 photos lie ahead, more are requested.
     * With 60 held at index 10, 49 lie ahead and nothing loads.
     */
    private void refreshCount() {
        // The int sum is evaluated before the string concatenation, so index 0 shows as 1.
        countText.setText(currentIndex + 1 + "/" + pictureCount);
        // The next page follows the photos already held: 0 held gives 1, 30 held gives 2, and
        // 60 held gives 3.
        int currentPage = photoModels.size() / 30 + 1;
        pageNo = currentPage + "";
        // More photos are fetched only while fewer than pictureCount are held and fewer than 30
        // remain after the current one.
        if (photoModels.size() < Integer.parseInt(pictureCount) && photoModels.size() - currentIndex - 1 < 30) {
            if (enterType == ENTER_FROM_VR) {
                /* 由打开本页的页面加载更多图片 */
                CarPicPage carPicPage = new CarPicPage();
                carPicPage.total = 1;
                // This path does not set loadingMore, so each qualifying refresh posts another
                // request.
                EventBus.getDefault().post(carPicPage);
            } else if (!loadingMore) {
                loadingMore = true;
                loadPhotos();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Opens the ask-price screen for askPriceCarId with the current index, then closes the viewer.
     */
    @Override
    public void onClick(View view) {
        // 询底价按钮
        if (view == askPriceButton) {
            /* 点击询底价的时候 需要展示提交信息的Activity */
            AskFloorPriceActivity.startForCar(this, askPriceCarId, 1002, 1, "SerPicSec", currentIndex, null);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_car_show_photo);
        // Registering here lets onEventCarPhote receive pages; onDestroy unregisters.
        EventBus.getDefault().register(this);
        glideManager = Glide.with(this);
        initViews();
        // readIntentExtras must follow initViews, because it notifies the adapter set there and
        // moves the pager.
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        loadingView.setVisibility(View.GONE);
        ViewPagerUtils.release(photoPager);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Appends photos sent by the launching screen; an event without pics changes nothing.
     */
    @Subscribe
    public void onEventCarPhote(CarPicPage data) {
        if (data.pics == null) {
            return;
        }
        photoModels.addAll(data.pics);
        photoPager.getAdapter().notifyDataSetChanged();
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // The adapter reads this field on each call, so replacing the list here is picked up by
        // the notify below.
        photoModels = intent.getParcelableArrayListExtra(EXTRA_NEED_PHOTO_MODEL_LIST);
        currentIndex = intent.getIntExtra(EXTRA_NEED_PHOTO_CURRENT_INDEX, 0);
        seriesId = intent.getStringExtra(EXTRA_STRING_SERIES_ID);
        carTypeId = intent.getStringExtra(EXTRA_STRING_CAR_TYPE_ID);
        askPriceCarId = intent.getStringExtra(EXTRA_ASK_PRICE_CAR_ID);
        pictureCount = intent.getStringExtra(EXTRA_CAR_PICTURE_COUNT);
        enterType = intent.getIntExtra(EXTRA_ENTER_TYPE, 0);
        if (TextUtils.isEmpty(pictureCount)) {
            pictureCount = "50";
        }
        // Notifying before setCurrentItem lets the pager know the count before it jumps to
        // currentIndex.
        photoPager.getAdapter().notifyDataSetChanged();

        photoPager.setCurrentItem(currentIndex);
        // Shows the counter for the start index, and may already start loading the next page.
        refreshCount();
    }

    /* 用于打开图片预览的Intent，各个参数为打开相应的Activity提供打开标识 */
    public static void startPhotoViewer(
            Context context,
            ArrayList<CarPicModel> picinfos,
            int position,
            String carTypeId,
            String count,
            int enterType,
            String askPriceCarId) {

        // No series, color or category extras are set, so loadPhotos sends null for those filters.
        Intent intent = new Intent(context, CarShowPhotoActivity.class);

        intent.putParcelableArrayListExtra(EXTRA_NEED_PHOTO_MODEL_LIST, picinfos);
        intent.putExtra(EXTRA_NEED_PHOTO_CURRENT_INDEX, position);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_ID, carTypeId);
        intent.putExtra(EXTRA_ASK_PRICE_CAR_ID, askPriceCarId);
        intent.putExtra(EXTRA_CAR_PICTURE_COUNT, count);
        intent.putExtra(EXTRA_ENTER_TYPE, enterType);
        context.startActivity(intent);
    }

    /* 传递筛选的条件 抽象出来 */
    public static void startPhotoViewerWithFilters(
            Context context,
            ArrayList<CarPicModel> pictureInfos,
            int currentIndex,
            String carTypeId,
            String count,
            int enterType,
            String colorId,
            String cataId,
            String seriesId,
            String askPriceCarId) {

        // Carries every filter extra, so later pages match the same series, color and category.
        Intent intent = new Intent(context, CarShowPhotoActivity.class);

        intent.putParcelableArrayListExtra(EXTRA_NEED_PHOTO_MODEL_LIST, pictureInfos);
        intent.putExtra(EXTRA_NEED_PHOTO_CURRENT_INDEX, currentIndex);
        intent.putExtra(EXTRA_STRING_SERIES_ID, seriesId);
        intent.putExtra(EXTRA_STRING_CAR_TYPE_ID, carTypeId);
        intent.putExtra(EXTRA_ASK_PRICE_CAR_ID, askPriceCarId);
        intent.putExtra(EXTRA_CAR_PICTURE_COUNT, count);
        intent.putExtra(EXTRA_COLOR_ID, colorId);
        intent.putExtra(EXTRA_PIC_CATA_ID, cataId);
        intent.putExtra(EXTRA_ENTER_TYPE, enterType);
        context.startActivity(intent);
    }

    /**
     * Broadcasts a media scan of the saved file so gallery apps can list it.
     */
    private void scanMediaFile(File file) {

        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);
    }

    /**
     * Copies in 1024-byte chunks until read returns no more bytes; for example, 2500 bytes are
     * written as 1024, 1024 and 452. The finally block closes the input even if opening the output
     * throws.
     */
    public void copyFile(File sourceFile, File targetFile)
            throws IOException {
        InputStream fis = new FileInputStream(sourceFile);
        OutputStream os = null;
        try {
            os = new FileOutputStream(targetFile);

            byte[] temp = new byte[1024];
            int len;
            while ((len = fis.read(temp)) > 0) {
                os.write(temp, 0, len);
            }
        } finally {
            fis.close();
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Each page is a new PhotoView that serves as its own key object, which is why
     * isViewFromObject compares identity and destroyItem removes it.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            // Allows zooming up to ten times the base scale.
            photoView.setMaximumScale(10);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RequestBuilder<Drawable> fullRequest = glideManager.load(photoModels.get(position).getHighSizePic());
            // DATA keeps the downloaded source bytes in Glide's disk cache rather than a resized
            // copy.
            fullRequest = fullRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
            fullRequest.into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    // One loading view is shared by all pages, so whichever page starts or
                    // finishes last decides whether it shows.
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    loadingView.setVisibility(View.GONE);
                    photoView.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (saving) {
                        return false;
                    }
                    saving = true;
                    // Reads the pager's current item rather than this page's position, so the
                    // photo on screen is the one saved.
                    int item = photoPager.getCurrentItem();
                    // downloadOnly delivers the image as a file in Glide's cache, which is then
                    // copied out.
                    glideManager
                            .downloadOnly()
                            .load(photoModels.get(item).getHighSizePic())
                            .into(new CustomTarget<File>() {
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(File file, Transition<? super File> glideAnimation) {
                                    File photoDir = getPhotoDirectory();
                                    File targetFile;
                                    try {
                                        // Names the copy after the current time in milliseconds,
                                        // so saves made at different moments get different names.
                                        targetFile = new File(photoDir,
                                                System.currentTimeMillis() + ".jpg");
                                        copyFile(file, targetFile);
                                        scanMediaFile(targetFile);
                                        Toast.makeText(CarShowPhotoActivity.this,
                                                "图片已成功保存至:" + targetFile.getAbsolutePath(),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    } catch (IOException e) {
                                        // Only a failure clears saving; after a success it stays
                                        // set until the page changes.
                                        saving = false;
                                        Toast.makeText(CarShowPhotoActivity.this,
                                                "这个图片暂时不能保存", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            });

                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            return photoView;
        }
    }
}
