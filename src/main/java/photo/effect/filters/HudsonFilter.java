package photo.effect.filters;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import cn.branonex.common.filter.R;

/**
 * Hudson滤镜: cool bright tint with a vignette (fragment shader res/raw/hudson.glsl, full strength).
 */
public class HudsonFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    private int strengthLocation;

    public HudsonFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, readRaw(context, R.raw.hudson));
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
