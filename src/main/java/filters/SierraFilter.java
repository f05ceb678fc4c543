/*
 * Sierra look as a GPUImage filter: the fragment shader comes from a raw resource and samples
 * three extra textures next to the input image. Uniform locations are looked up in onInit once the
 * program exists. onInitialized sets strength to 1 and queues the three texture loads onto the GL
 * thread. Before every draw the loaded textures are bound to units 3 to 5, and onDestroy frees
 * them.
 */
package filters;

import android.content.Context;
import android.opengl.GLES20;

import cn.branonex.common.filter.R;

/**
 * Sierra滤镜
 */
public class SierraFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {


    /**
     * Each slot holds -1 until its texture loads. Binding stops at the first -1, so a partly
     * filled array binds only its leading slots.
     */
    private int[] textureIds = new int[]{-1, -1, -1};
    private int strengthLocation;
    /**
     * 纹理位置集
     */
    private int[] textureLocations = new int[]{-1, -1, -1};
    private Context context;

    public SierraFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                FilterResources.readRaw(context, R.raw.sierra));
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            // Back to -1 so the draw loop will not bind texture names that were just deleted.
            textureIds[i] = -1;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;

            // Slot i goes to unit 3 + i. For example, i = 2 uses GL_TEXTURE5, and its sampler
            // uniform receives 5.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        for (int i = 0; i < textureLocations.length; i++) {
            // Samplers are named inputImageTexture2 through inputImageTexture4, matching slots 0
            // to 2.
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(strengthLocation, 1f);

        // runOnDraw runs the loads on the GL thread before the next frame, because creating
        // textures needs a current GL context.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The load order fixes the pairing: vignette goes to inputImageTexture2, overlay
                // to inputImageTexture3, and sierra_map to inputImageTexture4.
                textureIds[0] = FilterResources.loadTexture(context, "filter/sierra_vignette.png");
                textureIds[1] = FilterResources.loadTexture(context, "filter/overlay_map.png");
                textureIds[2] = FilterResources.loadTexture(context, "filter/sierra_map.png");
            }
        });
    }
}
