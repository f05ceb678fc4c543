package photo.effect.filters;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cn.branonex.common.filter.R;

/**
 * Inkwell滤镜: black and white (fragment shader res/raw/inkwell.glsl, full strength).
 */
public class InkwellFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    private int strengthLocation;

    public InkwellFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, readRaw(context, R.raw.inkwell));
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = android.opengl.GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(strengthLocation, 1f);
    }

    private static String readRaw(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return NO_FILTER_FRAGMENT_SHADER;
        }
    }
}
