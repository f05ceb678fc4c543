package com.branonex.libries.send.stat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.branonex.libries.send.draft.model.ForumDraftModel;
import com.branonex.libries.send.model.TopicImageModel;
import com.branonex.libries.send.service.draft.DraftSaveSuccessCallback;
import com.branonex.libries.send.support.CacheDirs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 压缩还没上传的大图：文件大于 limitKb 的图按较长边不超过 1280 重新编码为 JPEG，存进缓存目录，
 * 草稿改用压缩后的文件。压缩不了的图保持原样（仍可上传），这一步从不让提交失败。
 */
public class ImageCompressStep implements SubmitStep {
    private static final int MAX_EDGE = 1280;
    private final int limitKb;

    public ImageCompressStep(int limitKb) {
        this.limitKb = limitKb;
    }

    @Override
    public boolean process(ForumDraftModel draft, Context context, DraftSaveSuccessCallback callback) {
        if (draft.getTopicImages() == null) {
            return true;
        }
        for (TopicImageModel image : draft.getTopicImages()) {
            if (!TextUtils.isEmpty(image.getUrl()) || TextUtils.isEmpty(image.getPath())) {
                continue;
            }
            File file = new File(image.getPath());
            if (!file.exists() || file.length() <= limitKb * 1024L || image.getPath().toLowerCase().endsWith(".gif")) {
                continue;
            }
            String compressed = compress(context, file);
            if (compressed != null) {
                image.setPath(compressed);
            }
        }
        return true;
    }

    private String compress(Context context, File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int edge = Math.max(bounds.outWidth, bounds.outHeight);
        if (edge <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (edge / options.inSampleSize > MAX_EDGE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(CacheDirs.getDiskCacheDir(context), "compress_" + limitKb + "_" + file.getName() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return out.length() > 0 && out.length() < file.length() ? out.getAbsolutePath() : null;
    }
}
