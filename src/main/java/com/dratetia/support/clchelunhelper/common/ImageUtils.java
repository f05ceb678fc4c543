/*
 * Helpers for showing user content. loadImage either hides an ImageView or requests the URL as a
 * bitmap through ImageLoader. When the bitmap arrives, it sizes the view to the bitmap's aspect
 * ratio at a fixed height and reports the new width to the listener. isGif tests a URL's suffix,
 * and setLevelText writes a formatted level label.
 */
package com.dratetia.support.clchelunhelper.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.support.transform.ImageLoader;
import com.dratetia.support.transform.ImageRequest2;

import java.util.Locale;

public class ImageUtils {

    public interface OnWidthChangedListener{
        void onWidthChanged(int width);
    }


    /**
     * 设置图片，并调整ImageView的宽度
     * */
    public static void loadImage(final ImageView iv, boolean imageViewable, String imageUrl, final float width, final OnWidthChangedListener listener){
        if (iv == null){
            return;
        }

        // An empty URL or imageViewable false sets GONE, so the view takes no layout space and no
        // load request is made.
        if (TextUtils.isEmpty(imageUrl) || !imageViewable){
            iv.setVisibility(View.GONE);
        }else {
            iv.setVisibility(View.VISIBLE);

            Context context = iv.getContext();

            ImageRequest2.ImageRequestBuilder builder = new ImageRequest2.ImageRequestBuilder();
            builder.url(imageUrl);
            builder.asBitmap();
            builder.target(new SimpleTarget<Bitmap>(){
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> animation) {
                    if (bitmap == null){
                        return;
                    }

                    //调整大小
                    float scale = (float) bitmap.getWidth() / bitmap.getHeight();
                    // The width argument becomes the view's height, and the width follows the
                    // aspect ratio. For example, a 400x200 bitmap with width 60 gives scale 2, w
                    // 120 and height 60.
                    int w = (int) (scale * width);

                    ViewGroup.LayoutParams params = iv.getLayoutParams();

                    params.width = w;
                    params.height = (int) width;

                    iv.setLayoutParams(params);
                    iv.setImageBitmap(bitmap);

                    // The listener gets the same pixel width that was just written into the layout
                    // params.
                    if (listener != null){
                        listener.onWidthChanged(w);
                    }
                }
            });
            builder.placeholder(new ColorDrawable(0xffe9e9e9));
            ImageLoader.load(context, builder.build());
        }

    }

    /**
     * 判断是否是GIF图片
     * */
    public static boolean isGif(String url){
        // The test ignores case, so "a.GIF" is true. Anything after the extension, as in
        // "a.gif?x=1", makes it false.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }

    public static void setLevelText(TextView levelText, int level){
        if (levelText == null){
            return;
        }
        // The number is formatted with the device's default locale.
        levelText.setText(String.format(Locale.getDefault(), "· %d级", level));

    }
}
