package com.dratetia.libraries.clcommunity.image.save;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratetia.clshare.share.ShareTarget;
import com.dratetia.clshare.share.model.ShareModel;
import com.dratetia.libraries.clui.tips.TipsUtils;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.clutils.util.ScreenUtils;
import com.dratetia.support.clutils.util.StorageUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.callback.EmptyDownloadCallback;
import com.dratetia.support.download.entity.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageSaver extends ShareTarget {

    private Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    @Override
    public void share(final ShareModel shareModel) {
        // A null model or an empty image URL leaves nothing to save, so the call returns without
        // any tip.
        if (shareModel == null || TextUtils.isEmpty(shareModel.getImageUrl())) { return; }
        try {
            final String imageUrl = shareModel.getImageUrl();
            // The .gif test runs before the scheme tests, so a remote GIF never takes the download
            // branch; it is saved under a .gif name only if DownloadManager already holds its
            // finished file.
            if (imageUrl.toLowerCase().endsWith(".gif")) {
                File gifFile = DownloadManager.getInstance().getCompletedFile(imageUrl);
                if (gifFile == null) {
                    TipsUtils.show(context, "请先等待图片下载完成", 0);
                    return;
                }

                File rootDirectory = getSaveDirectory(context);
                File savedGifFile = new File(rootDirectory, System.currentTimeMillis() + ".gif");
                // copyFile may throw IOException, which skips the tip and media steps and lands in
                // the outer catch's toast.
                copyFile(gifFile, savedGifFile);
                TipsUtils.showSuccessTip(context, "图片已成功保存至:" + savedGifFile.getAbsolutePath());
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                                    savedGifFile.getAbsolutePath(),
                                                    savedGifFile.getName(), null);
                ScreenUtils.notifyMediaScanner(context, Uri.fromFile(savedGifFile));
            } else if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                // The download is asynchronous, so share returns before the file exists and later
                // errors never reach the outer catch; both callbacks report through tips
                // themselves.
                DownloadManager.getInstance().downloadByUrl(imageUrl, new EmptyDownloadCallback() {
                    @Override
                    public void onError(DownloadInfo downloadInfo, DownloadException e) {
                        TipsUtils.show(context, "图片保存失败", 0);
                    }

                    @Override
                    public void onComplete(DownloadInfo downloadInfo, File file) {
                        // This branch copies with IoUtils instead of copyFile, and the name always
                        // ends in .jpg whatever the downloaded format.
                        File rootDirectory = getSaveDirectory(context);
                        File picFile = new File(rootDirectory,
                                                System.currentTimeMillis() + ".jpg");
                        try {
                            IoUtils.copyFile(file, picFile);
                            TipsUtils.showSuccessTip(context, "图片已成功保存至:" + picFile.getAbsolutePath());
                            ScreenUtils.notifyMediaScanner(context, Uri.fromFile(picFile));
                        } catch (Exception e) {
                            TipsUtils.show(context, "图片保存失败", 0);
                        }
                    }
                });
            } else if (imageUrl.startsWith("file://")) {
                // replaceAll takes a regex, but the prefix has no special characters, so every
                // occurrence is removed, leaving the path after it; unlike the other branches, no
                // success tip is shown here.
                String file = imageUrl.replaceAll("file://", "");
                File rootDirectory = getSaveDirectory(context);
                File picFile = new File(rootDirectory,
                                        System.currentTimeMillis() + ".jpg");
                copyFile(new File(file), picFile);
                ScreenUtils.notifyMediaScanner(context, Uri.fromFile(picFile));
            } else {
                // Any other string, such as a bare path, is opened directly; a missing file makes
                // FileInputStream throw, ending in the outer toast.
                File rootDirectory = getSaveDirectory(context);
                File picFile = new File(rootDirectory, System.currentTimeMillis() + ".jpg");
                copyFile(new File(shareModel.getImageUrl()), picFile);
                ScreenUtils.notifyMediaScanner(context, Uri.fromFile(picFile));
                TipsUtils.show(context, "图片已成功保存至:" + picFile.getAbsolutePath(), 0);
            }
        } catch (Exception ex) {
            Toast.makeText(context, "这个图片暂时不能保存", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams sourceFile into destinFile in 1024-byte chunks, replacing any existing content. The
     * loop ends when read returns -1 at end of stream; the nested finally blocks close the output
     * before the input even when a write fails, and a failing close still throws to the caller.
     */
    public void copyFile(File sourceFile, File destinFile) throws IOException {
        InputStream is = new FileInputStream(sourceFile);
        try {
            OutputStream os = new FileOutputStream(destinFile);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length); // 写入到输出流
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    private File getSaveDirectory(Context context) {
        return StorageUtils.getPicturesDir(context);
    }

}
