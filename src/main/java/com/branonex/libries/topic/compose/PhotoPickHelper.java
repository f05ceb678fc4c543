/*
 * Starts the photo picker from a fragment and relays the chosen photo paths to a stored callback.
 * pickPhotos must run first so the callback is set; the owning fragment then passes the result to
 * onPhotosPicked.
 */
package com.branonex.libries.topic.compose;

import com.branonex.libries.topic.SendPhotoActivity;
import com.branonex.libries.topic.draft.BaseTopicSendFragment;

import java.util.List;

public class PhotoPickHelper {

    private BaseTopicSendFragment fragment;

    public PhotoPickHelper(BaseTopicSendFragment fragment) {
        this.fragment = fragment;
    }

    public void pickPhotos(PhotoPickCallback callback, int maxPhotoCount) {
        this.callback = callback;
        launchPicker(maxPhotoCount);
    }

    private void launchPicker(int maxPhotoCount) {
        SendPhotoActivity.Launcher.startFromFragment(fragment,  maxPhotoCount,  true);
    }


    public void onPhotosPicked(List<String> photos) {
        // If pickPhotos was never called, the result is dropped. Each pickPhotos call replaces the
        // earlier callback.
        if (callback != null) {
            callback.onPhotosSelected(photos);
        }
    }

    private PhotoPickCallback callback;

    /**
     * 图片选择回调
     */
    public interface PhotoPickCallback {

        void onPhotosSelected(List<String> photos);
    }

}
