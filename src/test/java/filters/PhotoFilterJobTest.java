package filters;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import static org.junit.Assert.assertTrue;

/**
 * The photo filters are GPUImage filters whose fragment shaders come from the project's raw
 * resources; every uniform the filter binds when the GL program starts (the look-up textures
 * inputImageTexture2.. and strength) is declared by its shader.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFilterJobTest {

    private static String fragmentShader(GPUImageFilter filter) throws Exception {
        Field f = GPUImageFilter.class.getDeclaredField("fragmentShader");
        f.setAccessible(true);
        return (String) f.get(filter);
    }

    private static void assertDeclares(String shader, String uniform) {
        assertTrue(uniform + " missing", shader.matches("(?s).*uniform\\s+\\w+\\s+" + uniform + "\\s*;.*"));
    }

    @Test
    public void lomoShaderDeclaresWhatTheFilterBinds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String shader = fragmentShader(new LomoFilter(context));
        assertDeclares(shader, "inputImageTexture");
        assertDeclares(shader, "inputImageTexture2");
        assertDeclares(shader, "inputImageTexture3");
        assertDeclares(shader, "strength");
        assertTrue(shader.contains("gl_FragColor"));
    }

    @Test
    public void sierraShaderDeclaresWhatTheFilterBinds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String shader = fragmentShader(new SierraFilter(context));
        for (int i = 2; i <= 4; i++) {
            assertDeclares(shader, "inputImageTexture" + i);
        }
        assertDeclares(shader, "strength");
    }
}
