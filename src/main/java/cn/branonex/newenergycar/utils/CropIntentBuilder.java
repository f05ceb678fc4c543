/*
 * Builds one Intent for CropImageActivity, carrying the source Uri as data plus optional output
 * Uri, aspect and size extras, then starts it for a result from an Activity or a Fragment. Setters
 * chain and all of them mutate the same Intent, which gets its target class only when it is
 * started.
 */
package cn.branonex.newenergycar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import cn.branonex.newenergycar.ui.crop.CropImageActivity;

public class CropIntentBuilder {

    /**
     * Shared by every setter and by buildIntent, so a builder started twice reuses and re-sends
     * the same Intent object.
     */
    private Intent intent;

    public CropIntentBuilder(Uri source) {
        this.intent = new Intent();
        this.intent.setData(source);
    }

    public CropIntentBuilder setOutput(Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return this;
    }

    public CropIntentBuilder setAspect(int x, int y) {
        intent.putExtra("aspect_x", x);
        intent.putExtra("aspect_y", y);
        return this;
    }

    public CropIntentBuilder setOutputSize(int width, int height) {
        intent.putExtra("output_x", width);
        intent.putExtra("output_y", height);
        return this;
    }

    public void startForResult(Activity activity) {
        // Callers must check for request code 6709 in onActivityResult, then read the result with
        // getOutput.
        activity.startActivityForResult(buildIntent(activity), 6709);
        // Applies the enter and exit animation resources immediately after the start, so they
        // replace the default transition for this launch.
        activity.overridePendingTransition(2130771982, 2130771985);
    }

    public void startForResult(Fragment fragment) {
        // The fragment must be attached to an activity, because getActivity() is dereferenced for
        // both the intent context and the transition.
        fragment.startActivityForResult(buildIntent(fragment.getActivity()), 6709);
        fragment.getActivity().overridePendingTransition(2130771982, 2130771985);
    }

    /*package*/ Intent buildIntent(Context context) {
        intent.setClass(context, CropImageActivity.class);
        return intent;
    }

    /**
     * Reads back the Uri stored under EXTRA_OUTPUT, and returns null when the intent carries none.
     */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
