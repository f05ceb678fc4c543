/*
 * Starts the system camera, gallery picker and crop screens for an Activity or Fragment, then
 * turns their results into file paths passed to listener callbacks. Callers must forward
 * onActivityResult here. The request code picks the branch, and camera or gallery results go on to
 * cropImage when a pick or output listener is set. Files live under saveDir: setPaths fixes the
 * final and temporary names, takePhoto makes a timestamped capture file, and crops and thumbnails
 * each get a new name. When a Fragment is given, screens are started from it so that their results
 * return to that fragment.
 */
package cn.branonex.newenergycar.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PhotoTaker {

    private Activity activity;
    private Fragment fragment;
    /**
     * Set by setPaths; every file this class creates is placed in this directory.
     */
    protected File saveDir;
    protected String fileName, tempFileName;
    private File captureFile;
    private String captureFileName;
    private Uri outputUri;

    /**
     * cropImage reads the crop output size in pixels and the aspect ratio from these; the defaults
     * give a 240 by 240 square.
     */
    public int outputWidth = 240;
    public int outputHeight = 240;
    public int aspectX = 1;
    public int aspectY = 1;
    /**
     * Sent as the return-data extra of the gallery pick intent.
     */
    public boolean returnData = true;

    private PickListener pickListener;
    private OutputListener outputListener;
    private ImagePathListener imagePathListener;

    public interface PickListener {
        public boolean onPicked(String filePath, Uri outputUri);
    }

    public interface OutputListener {
        public boolean onPathResult(String filePath);
    }

    public interface ImagePathListener {
        void onImageResult(String filePath, Uri uri);
    }


    public PhotoTaker(Activity activity) {
        // Defaults to the app cache directory and a file name made from the current time in
        // milliseconds plus ".jpg".
        this(activity, FileUtils.getCacheDirectory(activity).getAbsolutePath(), System.currentTimeMillis() + ".jpg");
    }

    public PhotoTaker(Object object, String dirPath, String fileName) {
        // Any other object leaves both activity and fragment null; for a Fragment, activity is
        // whatever getActivity returns at construction time.
        if (object instanceof Activity) {
            activity = (Activity) object;
        } else if (object instanceof Fragment) {
            fragment = (Fragment) object;
            activity = fragment.getActivity();
        }
        setPaths(dirPath, fileName);
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    public void setImagePathListener(ImagePathListener imagePathListener) {
        this.imagePathListener = imagePathListener;
    }

    public void setPaths(String dirPath, String fileName) {
        this.saveDir = createDir(dirPath);
        this.fileName = fileName;
        // The temporary name is the final name with a "tmp_" prefix, so "a.jpg" gives "tmp_a.jpg".
        this.tempFileName = "tmp_".concat(fileName);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK is only logged and reaches no listener.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4098:
                    // createFile makes the temp file if it is missing and delete then removes it,
                    // so either way it is gone afterwards.
                    createFile(saveDir, tempFileName).delete();
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The bitmap is written as a JPEG under fileName, and pickListener is
                        // called only if that write succeeds.
                        Bitmap bitmap = bundle.getParcelable("data");
                        File bitmapFile = createFile(saveDir, fileName);
                        if (saveBitmap(bitmap, bitmapFile) && pickListener != null) {
                            pickListener.onPicked(bitmapFile.getAbsolutePath(), outputUri);
                        }
                    }
                    break;
                case 6709:
                    // 裁剪完成
                    createFile(saveDir, tempFileName).delete();
                    if (data.getExtras() != null) {
                        // The cropped file's Uri is read from the result intent; its path and the
                        // Uri go to pickListener, and any exception the listener throws is
                        // swallowed.
                        Uri resultUri = CropIntentBuilder.getOutput(data);
                        if (pickListener != null && resultUri != null) {
                            String resultPath = resultUri.getPath();
                            try {
                                pickListener.onPicked(resultPath, resultUri);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    break;
                case 4099:
                    // captureFile is set only by takePhoto; while it is null the result is
                    // ignored.
                    if (captureFile != null) {
                        if (imagePathListener != null) {
                            // The path is reported before any crop and with no Uri.
                            imagePathListener.onImageResult(captureFile.getAbsolutePath(), null);
                        }

                        if (pickListener != null || outputListener != null) {
                            try {
                                //对启动相机拍照的图片打开编辑裁剪的界面
                                cropImage(Uri.fromFile(captureFile));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 4097:
                    Uri uri = data.getData();
                    if (uri != null && activity != null) {
                        // Content Uris are resolved to a file path through the MediaStore DATA
                        // column and file Uris use their own path; other schemes report no path
                        // but can still be cropped.
                        if (uri.getScheme().trim().equalsIgnoreCase("content")) {
                            Cursor cursor = null;
                            try {
                                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                                cursor = activity.getContentResolver().query(uri, filePathColumns, null, null, null);
                                if (cursor != null) {
                                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumns[0]);
                                    // Only the first row is read.
                                    if (cursor.moveToFirst() && imagePathListener != null) {
                                        imagePathListener.onImageResult(cursor.getString(columnIndex), uri);
                                    }
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else if (uri.getScheme().trim().equalsIgnoreCase("file")) {
                            String filePath = uri.getPath();
                            if (imagePathListener != null) {
                                imagePathListener.onImageResult(filePath, uri);
                            }
                        }

                        //对选择相册采取编辑裁剪图片的操作
                        if (pickListener != null || outputListener != null) {
                            cropImage(uri);
                        }
                    } else {
                        // With no Uri, or no activity to query with, the result is treated as a
                        // thumbnail bitmap in the extras.
                        handleThumbnail(data);
                    }
                    break;
                case 4100:
                    // The outPutPath extra is passed on only when it is non-empty.
                    String picPath = data.getStringExtra("outPutPath");
                    if (outputListener != null && !TextUtils.isEmpty(picPath)) {
                        outputListener.onPathResult(picPath);
                    }
                    break;
            }

        } else {
            Log.e("PhotoTaker", "请求结果不一致");
        }
    }

    /**
     * 启动系统拍照控件
     */
    public boolean takePhoto() {
        try {
            // A new timestamped file is created before the camera starts, and its file Uri is
            // passed as the output location so the camera writes the photo there.
            captureFileName = System.currentTimeMillis() + ".jpg";
            captureFile = createFile(saveDir, captureFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            // Starting from the fragment sends the result to its onActivityResult; otherwise the
            // activity receives it.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 4099);
            } else {
                activity.startActivityForResult(intent, 4099);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the empty capture file made above is removed and false is returned.
            if (captureFile.exists()) {
                captureFile.delete();
            }
            return false;
        }
    }

    /**
     * 调用系统相册选取控件
     */
    public boolean pickPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            // Limits the picker to images; startPickActivity asks for the result under 4097.
            intent.setType("vnd.android.cursor.dir/image");
            intent.putExtra("return-data", returnData);
            startPickActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startPickActivity(Intent intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, 4097);
        } else {
            activity.startActivityForResult(intent, 4097);
        }
    }

    private void handleThumbnail(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            // Each thumbnail gets a new "tmp_" name from elapsedRealtime, so earlier thumbnails
            // are not overwritten.
            String filename = "tmp_".concat(SystemClock.elapsedRealtime() + ".jpg");
            File bitmapFile = createFile(saveDir, filename);
            // imagePathListener is called before pickListener, and both get the same path.
            if (bitmap != null && saveBitmap(bitmap, bitmapFile)) {
                if (imagePathListener != null) {
                    imagePathListener.onImageResult(bitmapFile.getAbsolutePath(), outputUri);
                }
                if (pickListener != null) {
                    pickListener.onPicked(bitmapFile.getAbsolutePath(), outputUri);
                }
            }
        }
    }

    /**
     * 对图片进行编辑裁剪操作
     */
    public boolean cropImage(Uri uri) {
        // Each crop writes to a new file named by a random UUID, which is created empty before the
        // crop screen starts.
        final File outputFile = createFile(saveDir, UUID.randomUUID().toString() + ".jpg");
        Uri outputUri = Uri.fromFile(outputFile);
        // Both branches build the same crop request and differ only in where the result is
        // delivered; the method always returns true.
        if (fragment != null) {
            CropIntentBuilder cropIntentBuilder = new CropIntentBuilder(uri);
            cropIntentBuilder.setOutput(outputUri);
            cropIntentBuilder.setAspect(this.aspectX, this.aspectY);
            cropIntentBuilder.setOutputSize(outputWidth, outputHeight);
            cropIntentBuilder.startForResult(fragment);
        } else {
            CropIntentBuilder cropIntentBuilder = new CropIntentBuilder(uri);
            cropIntentBuilder.setOutput(outputUri);
            cropIntentBuilder.setAspect(this.aspectX, this.aspectY);
            cropIntentBuilder.setOutputSize(outputWidth, outputHeight);
            cropIntentBuilder.startForResult(activity);
        }
        return true;
    }

    private File createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A missing file is created empty; an IOException is printed and the File is still returned.
     */
    private File createFile(File parentDir, String filename) {
        File file = new File(parentDir, filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private boolean saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the method returns false only when opening
            // or writing the stream throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The bitmap is recycled in every case, so callers must not use it after this call.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void release() {
        // Clears the activity, the output Uri and the pick and image-path listeners; the fragment
        // and outputListener are kept.
        activity = null;
        outputUri = null;
        pickListener = null;
        imagePathListener = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
