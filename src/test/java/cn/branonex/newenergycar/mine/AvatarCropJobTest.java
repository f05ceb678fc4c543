package cn.branonex.newenergycar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.branonex.newenergycar.R;
import cn.branonex.newenergycar.ui.crop.CropImageActivity;
import cn.branonex.newenergycar.utils.CropIntentBuilder;

/** The avatar crop screen, opened with the Intent CropIntentBuilder makes, saves the framed part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarCropJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void saveWritesTheCroppedImageAtTheOutputSize() throws Exception {
        // left half red, right half blue
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                source.setPixel(x, y, x < 200 ? Color.RED : Color.BLUE);
            }
        }
        File in = folder.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File outFile = new File(folder.getRoot(), "out.jpg");

        CropImageActivity activity = openCrop(in, outFile);
        save(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(outFile), shadowOf(activity).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Bitmap cropped;
        try (java.io.InputStream saved = new java.io.FileInputStream(outFile)) {
            cropped = BitmapFactory.decodeStream(saved);
        }
        assertNotNull(cropped);
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // the square frame sits on the middle of the image, where red meets blue
        int left = cropped.getPixel(10, 50);
        int right = cropped.getPixel(90, 50);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        File in = folder.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the output's folder is gone (e.g. a cleared cache), so the output cannot be opened
        File outFile = new File(folder.getRoot(), "gone/out.jpg");
        CropImageActivity activity = openCrop(in, outFile);
        save(activity);
        assertTrue(activity.isFinishing());
        // the screen's error result, not RESULT_OK with the unwritten output
        assertEquals(404, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSourceThatIsNoImageClosesTheScreenWithAnError() throws Exception {
        File in = folder.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        CropImageActivity activity = openCrop(in, new File(folder.getRoot(), "out.jpg"));
        assertTrue(activity.isFinishing());
        assertEquals(404, shadowOf(activity).getResultCode());
    }

    /** the crop screen for in, as a caller starts it with CropIntentBuilder for a 100 px square */
    private static CropImageActivity openCrop(File in, File outFile) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new CropIntentBuilder(Uri.fromFile(in)).setOutput(Uri.fromFile(outFile))
                .setAspect(1, 1).setOutputSize(100, 100).startForResult(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    /** draws the crop frame, taps save and waits, at most 10 s, for the screen to close */
    private static void save(CropImageActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.crop_view).draw(new android.graphics.Canvas(Bitmap.createBitmap(
                activity.findViewById(R.id.crop_view).getWidth(), activity.findViewById(R.id.crop_view).getHeight(), Bitmap.Config.ARGB_8888)));

        activity.findViewById(R.id.btn_save).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
