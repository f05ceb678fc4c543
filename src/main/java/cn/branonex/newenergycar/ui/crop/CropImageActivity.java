/*
 * Lets the user crop an image given by the launching intent's data URI and returns the result
 * through setResult. setupContent reads the intent extras and decodes a down-sampled copy of the
 * source, keeping its EXIF rotation. It then passes the aspect ratio to both views and hands the
 * bitmap to the image view on the first layout. On save, cropAndSave takes the highlight frame in
 * view pixels, maps it through the image's on-screen rectangle into bitmap pixels, and draws it
 * into an output-sized bitmap. writeBitmap stores that bitmap as JPEG at the EXTRA_OUTPUT URI; the
 * bitmapSet and cropping flags make the first display and the crop each happen once.
 */
package cn.branonex.newenergycar.ui.crop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.branonex.newenergycar.R;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class CropImageActivity extends BaseActivity2 {

    /**
     * Created with the activity, so its messages run on that thread's looper; setupCropView uses
     * it to wait on the queue, and writeBitmap uses it to recycle the crop.
     */
    private final Handler handler = new Handler();
    /**
     * These defaults apply only when the intent has no extras; with extras, every such field is
     * overwritten by getInt, which yields 0 for a missing key.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    private int maxWidth;
    private int maxHeight;
    /**
     * With extras present but no output_x/output_y, both become 0 and cropAndSave falls back to
     * max_x/max_y or the frame size.
     */
    private int outputX = 400;
    private int outputY = 400;

    private Uri outputUri;

    private CropImageView cropImageView;
    private HighlightView highlightView;

    private RotatedBitmap rotatedBitmap;
    private Uri sourceUri;
    private int rotation;
    /**
     * Set by the first global-layout callback so the bitmap is handed to the view once, even
     * though the listener stays registered.
     */
    private boolean bitmapSet;
    /**
     * Set on the first save and never cleared, because the activity finishes after a crop; it
     * stops a second tap from cropping a source that resetImage has recycled.
     */
    private boolean cropping;

    private int sampleSize;

    /**
     * 设置CropImageView
     */
    private void setupCropView() {
        if (isFinishing()) {
            return;
        }

        cropImageView.aspectX = aspectX;
        cropImageView.aspectY = aspectY;

        // Deferred to the first layout pass so the view has been measured before it receives the
        // bitmap.
        cropImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bitmapSet) {
                    cropImageView.setImageBitmap(rotatedBitmap);
                    bitmapSet = true;
                }
            }
        });

        CropUtil.runWithProgress(this, null, "正在加载..", new Runnable() {
            @Override
            public void run() {
                // The task posts an empty message to the handler and blocks until it runs, so the
                // progress indicator stays up until messages queued ahead of it are handled; await
                // only returns if runWithProgress runs the task on a thread other than the
                // handler's.
                final CountDownLatch latch = new CountDownLatch(1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // Interruption is rethrown unchecked because Runnable.run cannot throw checked
                    // exceptions.
                    throw new RuntimeException(e);
                }
            }
        }, handler);
    }

    /**
     * 重新设置图片
     */
    private void resetImage() {
        // The view is cleared before the bitmap is recycled so it is not left showing recycled
        // pixels.
        cropImageView.setImage(null, 0);
        if (rotatedBitmap != null) {
            rotatedBitmap.recycle();
        }
    }

    /**
     * 得到最大的bitmap大小
     */
    private int getMaxBitmapSize() {
        // Caps decoded images at the longer screen side, and never above 4096; a 1080x2340 screen
        // gives 2340, and 2048 is used if the metrics report zero.
        int maxTextureSize = getScreenMaxDimension();
        if (maxTextureSize == 0) {
            return 2048;
        }
        return Math.min(maxTextureSize, 4096);
    }

    /**
     * 得到屏幕最大的宽或高
     */
    private int getScreenMaxDimension() {
        return Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        highlightView = (HighlightView) findViewById(R.id.crop_view);
        cropImageView.activity = this;

        toolbar = (ClToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("图片裁剪");

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndSave();
            }
        });
    }

    /**
     * 裁剪并保存
     */
    private void cropAndSave() {
        // Ignores taps before the frame view exists or once a crop has started.
        if (highlightView == null || cropping) {
            return;
        }
        cropping = true;

        // Scale 1 keeps the frame in HighlightView's own pixels; cropRect there is filled in on
        // draw, so the frame must have been drawn once.
        Rect r = highlightView.getScaledRect(1);
        int width = r.width();
        int height = r.height();

        int outWidth = width;
        int outHeight = height;
        // Explicit output_x/output_y win and may stretch the crop; otherwise a frame larger than
        // max_x/max_y is shrunk to fit at its own ratio. Example: frame 800x600 and max 400x400
        // give ratio 1.333; 400/400 is not larger, so the output is 400x(400/1.333+.5)=400x300.
        if (outputX > 0 && outputY > 0) {
            outWidth = outputX;
            outHeight = outputY;
        } else if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float ratio = (float) width / height;
            if ((float) maxWidth / maxHeight > ratio) {
                outWidth = (int) (maxHeight * ratio + .5f);
                outHeight = maxHeight;
            } else {
                outWidth = maxWidth;
                outHeight = (int) (maxWidth / ratio + .5f);
            }
        }

        final Bitmap bitmap;
        // The in-memory path crops the decoded, down-sampled bitmap; the region path rereads the
        // source URI instead.
        if (rotatedBitmap != null) {
            bitmap = cropBitmap(rotatedBitmap, null, r, width, height, outWidth, outHeight);
        } else {
            try {
                bitmap = cropBitmapRegion(null, r, outWidth, outHeight);
            } catch (IllegalArgumentException e) {
                // A crop rectangle outside the image is reported as an error result and the screen
                // closes without saving.
                setResultError(e);
                finish();
                return;
            }
        }
        saveAndFinish(bitmap);
    }

    /**
     * 加载图片
     */
    private void loadBitmap() {
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            aspectX = extras.getInt("aspect_x");
            aspectY = extras.getInt("aspect_y");
            maxWidth = extras.getInt("max_x");
            maxHeight = extras.getInt("max_y");
            outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
            outputX = extras.getInt("output_x");
            outputY = extras.getInt("output_y");
        }

        sourceUri = i.getData();
        if (sourceUri != null) {
            // The EXIF orientation in degrees is kept both in RotatedBitmap and for the region
            // path's coordinate mapping.
            rotation = CropUtil.exifToDegrees(CropUtil.readExif(getContentResolver(), sourceUri));
            InputStream is = null;
            try {
                // Bounds are read first in their own pass, so the URI is opened twice, once per
                // decode.
                sampleSize = calculateSampleSize(sourceUri);
                is = getContentResolver().openInputStream(sourceUri);
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, option);
                // decodeStream returns null for unreadable data; this becomes an IOException so it
                // takes the same error path.
                if (bitmap == null) {
                    throw new IOException("Cannot decode image: " + sourceUri);
                }
                rotatedBitmap = new RotatedBitmap(bitmap, rotation);
            } catch (IOException e) {
                Log.e("Error reading image: " + e.getMessage(), e.toString());
                // On failure rotatedBitmap stays null, so setupContent finishes with this error as
                // the result.
                setResultError(e);
            } catch (OutOfMemoryError e) {
                Log.e("OOM reading image: " + e.getMessage(), e.toString());
                setResultError(e);
            } finally {
                CropUtil.closeSilently(is);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rotatedBitmap != null) {
            rotatedBitmap.recycle();
        }
    }

    @Override
    protected void setupContent() {
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
        loadBitmap();

        // A null bitmap means no data URI was given or decoding failed; any error result was
        // already set in loadBitmap.
        if (rotatedBitmap == null) {
            finish();
            return;
        }

        // The frame's aspect is set here, and setupCropView sets the same values on the image
        // view, so both compute the same centered box.
        highlightView.setAspect(aspectX, aspectY, true);
        setupCropView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    /**
     * 将bitmap进行压缩保存
     */
    private void writeBitmap(final Bitmap croppedImage) {
        // Without EXTRA_OUTPUT nothing is written and no result is set here, but the activity
        // still finishes.
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    // The bitmap is compressed as JPEG at quality 90; a crop from cropBitmap is
                    // RGB_565, so it has no alpha to lose.
                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
                setResultOutput(outputUri);
            } catch (IOException e) {
                setResultError(e);
                Log.e("Cannot open file: " + outputUri, e.toString());
            } finally {
                CropUtil.closeSilently(outputStream);
            }
        }
        // Recycling is posted to the handler, so it happens on the handler's thread after the work
        // already queued there, not inside this task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                croppedImage.recycle();
            }
        });
        finish();
    }

    /**
     * 计算采样率
     *
     * @throws IOException
     */
    private int calculateSampleSize(Uri imageUri) throws IOException {
        int inSampleSize = 1;

        // 找到适合最大图片大小的采样率
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Only the dimensions are read, so no pixels are allocated.
        option.inJustDecodeBounds = true;
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(stream, null, option);
        } finally {
            CropUtil.closeSilently(stream);
        }

        int maxSize = getMaxBitmapSize();
        // Integer division, stepping by one: a 6000x4000 image with a 2340 cap tries 6000, 3000,
        // then 2000, so 3 is returned. If the bounds could not be read, both sides are -1 and 1 is
        // returned.
        while (option.outHeight / inSampleSize > maxSize || option.outWidth / inSampleSize > maxSize) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * 保存并结束当前Activity
     */
    private void saveAndFinish(final Bitmap croppedImage) {
        // A null crop, such as after an out-of-memory error in cropBitmap, closes the screen with
        // whatever result was already set.
        if (croppedImage != null) {
            CropUtil.runWithProgress(this, null, "保存图片", new Runnable() {
                @Override
                public void run() {
                    writeBitmap(croppedImage);
                }
            }, handler);
        } else {
            finish();
        }
    }

    /**
     * 发送结果
     */
    private void setResultOutput(Uri url) {
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, url));
    }

    /**
     * 发送错误
     */
    private void setResultError(Throwable throwable) {
        // Errors use result code 404 and carry the Throwable, which is Serializable, under the
        // error extra.
        setResult(404, new Intent().putExtra("error", throwable));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    /**
     * bitmap区域裁剪
     * @param bitmap bitmap
     * @param r 操作裁剪范围
     * @param outWidth 输出宽
     * @param outHeight 输出高
     * @return 裁剪的bitmap
     */
    private Bitmap cropBitmapRegion(Bitmap bitmap, Rect r, int outWidth, int outHeight) {
        // The image's on-screen top-left is subtracted from the frame, so the frame is measured
        // from the displayed image's corner.
        RectF displayRect = cropImageView.getDisplayRect();
        float left = 0F;
        float top = 0F;
        if (null != displayRect) {
            left = displayRect.left;
            top = displayRect.top;
        }

        r.left -= left;
        r.top -= top;
        r.bottom -= top;
        r.right -= left;

        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(sourceUri);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(stream, false);
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            // Dividing by displayed-over-source width maps view pixels to source pixels. Example:
            // 1080 px shown for a 4320 px image gives 0.25, so a frame edge at 200 becomes 800.
            float scale = displayRect.width() / (float) width;
            Rect cropRect = scaleRect(r, 1 / scale);
            // Rotating by -rotation maps the crop back to the stored orientation, and negative
            // coordinates are shifted by the image size. Example at 90: x 100..300, y 50..150 maps
            // to x 50..150, y -300..-100, and y is then shifted by height.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(-rotation);
                RectF adjusted = new RectF();
                matrix.mapRect(adjusted, new RectF(cropRect));
                adjusted.offset(adjusted.left < 0 ? width : 0, adjusted.top < 0 ? height : 0);
                cropRect = new Rect((int) adjusted.left, (int) adjusted.top, (int) adjusted.right, (int) adjusted.bottom);
            }

            // Clamping keeps the rectangle inside the source, so a frame larger than the image
            // stops at the image edge.
            if (cropRect.left < 0) {
                cropRect.left = 0;
            }
            if (cropRect.right > width) {
                cropRect.right = width;
            }
            if (cropRect.top < 0) {
                cropRect.top = 0;
            }
            if (cropRect.bottom > height) {
                cropRect.bottom = height;
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
            // An IllegalArgumentException here is rethrown with the crop rectangle, the image size
            // and the rotation in its message; cropAndSave turns it into an error result.
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Rectangle " + cropRect + " is outside of the image ("
                        + width + "," + height + "," + rotation + ")", e);
            }
        } catch (IOException e) {
            // On an I/O failure the screen is finished; on out-of-memory an error result is
            // recorded and the bitmap variable is returned as it stands.
            Log.e("Error cropping image: " + e.getMessage(), e.toString());
            finish();
        } catch (OutOfMemoryError e) {
            Log.e("OOM cropping image: " + e.getMessage(), e.toString());
            setResultError(e);
        } finally {
            CropUtil.closeSilently(stream);
        }
        return bitmap;
    }

    /**
     * 裁剪bitmap
     *
     * @param rotatedBitmap rotatebitmap
     * @param bitmap        bitmap
     * @param r             操作裁剪范围
     * @param width         裁剪的宽
     * @param height        裁剪的高
     * @param outWidth      输出宽
     * @param outHeight     输出高
     * @return 裁剪的bitmap
     */
    private Bitmap cropBitmap(RotatedBitmap rotatedBitmap, Bitmap bitmap, Rect r, int width, int height, int outWidth, int outHeight) {
        // A collection is requested before allocating the output bitmap, which can be large.
        System.gc();
        try {
            // RGB_565 uses 2 bytes per pixel and has no alpha; a 400x400 output takes 320000
            // bytes.
            bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            RectF dstRect = new RectF(0, 0, outWidth, outHeight);

            // 左上角偏移量
            RectF displayRect = cropImageView.getDisplayRect(rotatedBitmap.getRotation());
            float left = 0F;
            float top = 0F;
            if (null != displayRect) {
                left = displayRect.left;
                top = displayRect.top;
            }

            r.left -= left;
            r.top -= top;
            r.bottom -= top;
            r.right -= left;

            // This is the ratio of on-screen pixels to bitmap pixels. Example: 1080 px shown for a
            // 2160 px bitmap gives 0.5, so a frame edge 100 px into the image becomes source x
            // 200.
            float destToViewScale = displayRect.width() * 1.0F / rotatedBitmap.getWidth();

            RectF srcRect = new RectF(
                    r.left / destToViewScale,
                    r.top / destToViewScale,
                    r.right / destToViewScale,
                    r.bottom / destToViewScale
            );

            // Edges outside the bitmap are clamped so only real pixels are sampled.
            if (srcRect.left < 0) {
                srcRect.left = 0;
            }
            if (srcRect.right > rotatedBitmap.getWidth()) {
                srcRect.right = rotatedBitmap.getWidth();
            }
            if (srcRect.top < 0) {
                srcRect.top = 0;
            }
            if (srcRect.bottom > rotatedBitmap.getHeight()) {
                srcRect.bottom = rotatedBitmap.getHeight();
            }

            Matrix matrix = new Matrix();
            // FILL scales x and y independently, so a region whose ratio differs from the output,
            // as with forced output_x/output_y, is stretched rather than letterboxed.
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
            canvas.drawBitmap(rotatedBitmap.getBitmap(), matrix, null);
        } catch (OutOfMemoryError e) {
            Log.e("OOM cropping image: " + e.getMessage(), e.toString());
            setResultError(e);
            System.gc();
        }

        // Clears the view and recycles the source after a crop or an out-of-memory error, so a
        // crop can be taken only once.
        resetImage();
        return bitmap;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search UI from opening over the crop screen.
        return false;
    }

    /**
     * Each edge is multiplied and truncated toward zero, so an edge can move by less than a pixel.
     */
    public Rect scaleRect(Rect r, float scale) {
        return new Rect(
                (int) (r.left * scale),
                (int) (r.top * scale),
                (int) (r.right * scale),
                (int) (r.bottom * scale)
        );
    }
}
