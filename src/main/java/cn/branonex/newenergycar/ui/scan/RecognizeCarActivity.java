/*
 * Camera screen that uploads a photo and opens the page the server returns for it. Each onResume
 * opens and configures the camera, the SurfaceView callbacks bind its preview, and the mask's
 * first pre-draw fixes a centred square scan area. Tapping the button shows a spinner and takes a
 * picture through PictureSaver, whose background task crops that square and calls uploadImage; a
 * gallery photo goes to uploadImage whole. A successful upload leads to requestRecognizeResult,
 * which opens the returned URL and finishes, while any failure shows a tip and
 * resetRecognizeButton restores preview and button.
 */
package cn.branonex.newenergycar.ui.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.api.CarOwnerApi;
import cn.branonex.newenergycar.api.PhotoUploadApi;
import cn.branonex.newenergycar.ad.ImageUrls;
import cn.branonex.newenergycar.base.BaseActivity2;
import cn.branonex.newenergycar.extra.MenuItemHelper;
import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.PhotoInfo;
import cn.branonex.newenergycar.ui.common.browser.CommonBrowserActivity;
import cn.branonex.newenergycar.utils.PhotoTaker;
import cn.branonex.newenergycar.utils.camera.CameraHelper;
import cn.branonex.newenergycar.utils.camera.CameraSizeUtils;

import com.dratetia.libraries.clui.mask.MaskView;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.cldata.ApiFactory;
import com.dratetia.support.clutils.util.DensityUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description：车型识别
 */
public class RecognizeCarActivity extends BaseActivity2 implements SurfaceHolder.Callback {
    public static final String TAG = RecognizeCarActivity.class.getSimpleName();
    CameraHelper cameraHelper;
    /**
     * Passed to openCamera and setCameraOrientation; nothing here changes it from 0.
     */
    int cameraIndex = 0;
    /**
     * Scan square in screen pixels, built in the mask's first pre-draw and null before it;
     * SaveImageTask maps it onto the photo.
     */
    Rect scanRect;
    /**
     * Start as the screen size and are replaced by the SurfaceView's laid-out size in
     * configureCamera; SaveImageTask divides by them to scale scanRect onto the bitmap.
     */
    int previewWidth;
    int previewHeight;
    private PhotoTaker imagePicker;
    private SurfaceView previewView;
    private MaskView maskView;
    ImageView resultImage;
    TextView recognizeButton;
    private View loadingView;
    private int screenWidth;
    private int screenHeight;
    /**
     * False until the first onResume that opens the camera; from then on onPause hides the
     * SurfaceView and onResume shows it again.
     */
    private boolean surfaceReady;

    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this records the screen size that previewWidth and
        // previewHeight use until configureCamera runs.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        previewWidth = screenWidth;
        previewHeight = screenHeight;
        return R.layout.new_ec_activity_recognize_car;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when initViews returned early because the device has no camera.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePicker != null) {
            imagePicker.release();
        }
        hideLoading();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause and opened again in onResume.
        cameraHelper.stopPreview();
        cameraHelper.releaseCamera();
        // Hiding the SurfaceView destroys its surface, so making it visible in onResume triggers
        // surfaceCreated, which binds the preview to the newly opened camera.
        if (surfaceReady && previewView != null) {
            previewView.setVisibility(View.INVISIBLE);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        int cameraId = cameraHelper.openCamera(cameraIndex);

        // A negative id or a null camera ends the screen after the toast.
        if (cameraId < 0 || cameraHelper.getCamera() == null) {
            Toast.makeText(this, "无法获取相机数据，请检查是否打开了相机权限", Toast.LENGTH_SHORT).show();
            finish();
        } else {

            //设置旋转角度
            int cameraRotationOffset = cameraHelper.setCameraOrientation(this, cameraIndex);

            // A negative offset from setCameraOrientation also ends the activity; the return skips
            // configuration.
            if (cameraRotationOffset < 0) {
                finish();
                return;
            }

            if (cameraHelper.getCamera() != null) {
                //设置预览大小
                configureCamera(cameraHelper.getCamera());
            }
            // On the first resume the view was never hidden and surfaceCreated comes on its own,
            // so only the flag is set.
            if (surfaceReady && previewView != null) {
                previewView.setVisibility(View.VISIBLE);
            } else {
                surfaceReady = true;
            }
            if (recognizeButton != null && !recognizeButton.isEnabled()) {
                recognizeButton.setEnabled(true);
            }
        }

    }

    @Override
    protected void initViews() {
        cameraHelper = new CameraHelper();
        // Without a camera feature nothing is wired up, so loadingView, imagePicker and the other
        // views stay null; the null checks in onDestroy and hideLoading cover that case.
        if (!isCameraSupported(this)) {
            Toast.makeText(this, "无法获取相机数据，请检查是否打开了相机权限", Toast.LENGTH_SHORT).show();
            return;
        }
        initViews13();
    }

    private void initViews13() {
        setupToolbar();
        imagePicker = new PhotoTaker(this);
        // A gallery photo skips the camera and cropping: the chosen file is uploaded as it is.
        imagePicker.setImagePathListener(new PhotoTaker.ImagePathListener() {
            @Override
            public void onImageResult(String path, Uri uri) {
                showRecognizing();
                //当选择了图片，直接上传
                uploadImage(new File(path));
            }
        });
        maskView = (MaskView) findViewById(R.id.mask_view);
        resultImage = findViewById(R.id.result_image);
        recognizeButton = findViewById(R.id.btn_recognize);
        recognizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击识别
                showRecognizing();
                // A disabled SurfaceView no longer delivers touches, so tap-to-focus stops during
                // capture until resetRecognizeButton enables it again.
                if (cameraHelper != null) {
                    cameraHelper.takePicture(pictureCallback);
                    previewView.setEnabled(false);
                }
            }
        });
        previewView = (SurfaceView) findViewById(R.id.preview);
        previewView.getHolder().addCallback(this);
        previewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFER);
        // Every touch on the preview starts an autofocus; returning false leaves the event
        // unconsumed.
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cameraHelper != null) {
                    cameraHelper.autoFocus(autoFocusCallback);
                }
                return false;
            }
        });

        // The scan square needs the mask's measured height, so it is built in the first pre-draw,
        // and the listener removes itself so this runs once.
        maskView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        maskView.getViewTreeObserver().removeOnPreDrawListener(this);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        scanRect = new Rect();
                        scanRect.left = DensityUtils.dp2px(10);
                        scanRect.right = width - DensityUtils.dp2px(10);
                        // Square of screen width minus 10dp per side, centred vertically: with a
                        // 1080px screen, 10dp as 30px and a 1920px mask, left 30, right 1050, top
                        // (1920-1020)/2 = 450, bottom 1470.
                        scanRect.top = (maskView.getMeasuredHeight() - scanRect.width()) / 2;
                        scanRect.bottom = maskView.getMeasuredHeight() - scanRect.top;

                        maskView.invalidate();


                        // resultImage is placed exactly over the scan square, so the cropped photo
                        // appears where it was framed.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resultImage.getLayoutParams();
                        params.width = scanRect.width();
                        params.height = scanRect.height();
                        params.topMargin = scanRect.top;
                        params.leftMargin = scanRect.left;


                        resultImage.setLayoutParams(params);
                        // Returning false cancels this frame; the new layout params bring another
                        // layout and draw.
                        return false;
                    }
                }
        );
        loadingView = findViewById(R.id.loading_view);
    }

    /**
     * Cancels the focus once it reports, whether or not it succeeded.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            camera.cancelAutoFocus();
        }
    };

    private Camera.PictureCallback pictureCallback = new PictureSaver(this);

    private void setupToolbar() {
        getToolbar().setTitle("车型识别");
        MenuItemHelper.addMenuItem(toolbar.getMenu(), this, 0, R.id.action_pic,
                1, "相册");
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_pic) {
                    imagePicker.pickPhoto();
                }
                return false;
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(getLocalClassName(), "surfaceCreated");
        // Runs on every surface creation, including after onResume shows the view again.
        cameraHelper.bindPreviewSurface(holder);
        cameraHelper.startPreview();
        cameraHelper.autoFocus(autoFocusCallback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        // Preview is stopped before the changed surface is rebound; each step has its own try so a
        // failed stop still lets the restart run.
        try {
            cameraHelper.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cameraHelper.bindPreviewSurface(holder);
            cameraHelper.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes showRecognizing and restarts the preview that ShowImageUiRunnable stopped, so another
     * capture can follow.
     */
    private void resetRecognizeButton() {
        if (cameraHelper != null) {
            previewView.setEnabled(true);
            cameraHelper.startPreview();
        }
        recognizeButton.setText("识别");
        recognizeButton.setClickable(true);
        recognizeButton.setBackgroundResource(R.drawable.new_ec_btn_recognize);
        resultImage.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Puts the button in a text-only, unclickable busy state and spins loadingView one full turn
     * per second around its centre until hideLoading.
     */
    private void showRecognizing() {
        recognizeButton.setText("识别中");
        recognizeButton.setClickable(false);
        recognizeButton.setBackground(null);
        loadingView.setVisibility(View.VISIBLE);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        loadingView.startAnimation(rotateAnimation);
    }

    private void hideLoading() {
        // Null when initViews returned early; the infinite rotation is cancelled and cleared
        // before the view is hidden.
        if (loadingView != null) {
            if (loadingView.getAnimation() != null) {
                loadingView.getAnimation().cancel();
            }
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A body with code 0 carries data.url, opened in CommonBrowserActivity before this screen
     * finishes; another code shows the server's msg, and a null body or network failure shows a
     * generic tip, each followed by resetRecognizeButton.
     */
    private void requestRecognizeResult(String uil) {
        ApiFactory.create(CarOwnerApi.class).createKnowCar(uil).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Responses arriving while the activity is closing are dropped without touching
                // views.
                if (isFinishingOrDestroyed()) return;

                JsonObject result = response.body();
                if (result == null) {
                    TipsUtils.show(RecognizeCarActivity.this, "识别失败");
                    resetRecognizeButton();
                    return;
                }
                if (result.get("code").getAsInt() == 0) {
                    JsonObject data = result.getAsJsonObject("data");
                    String url = data.get("url").getAsString();
                    CommonBrowserActivity.launchNewsUrl(RecognizeCarActivity.this, url);
                    finish();
                } else {
                    TipsUtils.show(RecognizeCarActivity.this, result.get("msg").getAsString());
                    resetRecognizeButton();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (isFinishingOrDestroyed()) return;
                TipsUtils.show(RecognizeCarActivity.this, "识别失败");
                resetRecognizeButton();
            }
        });
    }

    /**
     * 判断是否有相机，没有相机，直接返回，不生效
     */
    private boolean isCameraSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 寻找最合适的预览尺寸
     */
    public void configureCamera(Camera camera) {
        CameraSizeUtils cameraSize = new CameraSizeUtils();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        final Point screenResolution = getDisplaySize(display);
        final Point screenResolutionForCamera = new Point();

        screenResolutionForCamera.x = screenResolution.x;
        screenResolutionForCamera.y = screenResolution.y;

        // Camera sizes are landscape, so the long side goes in x: a 1080x1920 screen is searched
        // as 1920x1080.
        if (screenResolution.x < screenResolution.y) {
            screenResolutionForCamera.x = screenResolution.y;
            screenResolutionForCamera.y = screenResolution.x;
        }

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = cameraSize.getOptimalPictureSize(parameters, screenResolutionForCamera.x, screenResolutionForCamera.y);
        parameters.setPictureSize(size.width, size.height);


        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // The preview size follows the picture's aspect ratio, for example 4000x3000 gives 1.333,
        // so the preview frames what the photo will hold.
        Camera.Size previewSize = CameraSizeUtils.getOptimalPreviewSize(this, previewSizes, 1.0 * size.width / size.height);

        if (!parameters.getPreviewSize().equals(previewSize)) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        // The SurfaceView fills the screen width and takes the picture's shape: a 4000x3000
        // picture gives ratio 0.75, so a 1080px width gets height 1080 / 0.75 = 1440, and those
        // become previewWidth and previewHeight.
        float ratio = size.height * 1.0f / size.width;
        if (previewView != null) {
            ViewGroup.LayoutParams params = previewView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = (int) (params.width / ratio);
            previewView.setLayoutParams(params);
            int statusBarHeight = 0;
            int statusbarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusbarHeightId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusbarHeightId);
            }
            previewWidth = params.width;
            previewHeight = params.height;
            if (statusBarHeight == 0) {
                statusBarHeight = DensityUtils.dp2px(14);
            }
        }


        int autoFocusRet = setAutoFocusMode(parameters);

        // None of the size or focus changes take effect until this call.
        camera.setParameters(parameters);
    }


    /**
     * Returns 1 when FOCUS_MODE_AUTO is supported, -2 when it is not, and -1 if reading or setting
     * modes throws. A continuous mode is picked first, but auto, when supported, is set afterwards
     * and replaces it, so a continuous mode stays only in the -2 case.
     */
    public int setAutoFocusMode(Camera.Parameters params) {
        try {
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Log.d(TAG, "support auto focus");
                params.setFocusMode(params.FOCUS_MODE_AUTO);
            } else {
                Log.d(TAG, "not support continuous video or auto focus");
                return -2;
            }

        } catch (Exception e) {
            Log.d(TAG, "set focus ex:" + e.getMessage());
            return -1;
        }
        return 1;
    }

    @SuppressLint("NewApi")
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError e) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Returns a copy rotated by the given degrees, so 1000x750 turned 90 becomes 750x1000. If the
     * copy runs out of memory the original comes back unrotated; the source is recycled only when
     * a different bitmap is returned.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        Matrix m = new Matrix();
        m.postRotate(rotate);
        Bitmap targetBitmap = null;
        try {
            targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError ignored) {

        }
        if (targetBitmap == null) {
            targetBitmap = bitmap;
        }
        if (bitmap != targetBitmap) {
            bitmap.recycle();
        }
        return targetBitmap;
    }

    /**
     * Sends the file as a multipart body. With code 0 the returned temp path is resolved through
     * ImageUrls and passed to requestRecognizeResult; a null body, another code or a network
     * failure shows an upload tip and resets the button.
     */
    void uploadImage(File imageFile) {
        ApiFactory.create(PhotoUploadApi.class).uploadPhoto(5, RequestBody.create(MediaType.parse("multipart/form-data"), imageFile))
                .enqueue(new Callback<DataResponse<PhotoInfo>>() {
                    @Override
                    public void onResponse(Call<DataResponse<PhotoInfo>> call,
                                           Response<DataResponse<PhotoInfo>> response) {
                        if (isFinishingOrDestroyed()) return;

                        DataResponse<PhotoInfo> res = response.body();
                        if (res == null) {
                            TipsUtils.show(RecognizeCarActivity.this, "上传图片失败");
                            resetRecognizeButton();
                            return;
                        }
                        PhotoInfo data = res.data;
                        if (res.getCode() == 0) {
                            String url = data.getTemp();
                            String mUrl = ImageUrls.resolveImageUrl(RecognizeCarActivity.this, url);
                            requestRecognizeResult(mUrl);
                        } else {
                            TipsUtils.show(RecognizeCarActivity.this, "上传图片失败");
                            resetRecognizeButton();
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<PhotoInfo>> call, Throwable t) {
                        if (isFinishingOrDestroyed()) return;
                        TipsUtils.show(RecognizeCarActivity.this, "上传图片失败");
                        resetRecognizeButton();
                    }
                });
    }
}
