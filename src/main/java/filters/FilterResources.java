package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Shader text from raw resources and lookup textures from assets, for the filters of this package.
 */
final class FilterResources {

    private FilterResources() {
    }

    /** The text of a raw resource (a fragment shader). */
    static String readRaw(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read raw resource " + rawId, e);
        }
    }

    /**
     * Loads the asset image at path into a new GL texture (call on the GL thread); returns its id,
     * or {@link OpenGlUtils#NO_TEXTURE} when the asset cannot be read.
     */
    static int loadTexture(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return OpenGlUtils.NO_TEXTURE;
            }
            return OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);
        } catch (IOException e) {
            return OpenGlUtils.NO_TEXTURE;
        }
    }
}
