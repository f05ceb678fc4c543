/*
 * Shows a toast only when a context is given; a null context shows nothing, and the flag defaults
 * to the short duration.
 */
package cn.branonex.newenergycar.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /**
     * 显示Toast提示，islengShow为true时使用短时长
     */
    fun showToast(context: Context?, text: CharSequence, islengShow: Boolean = true) {
        if (context != null) Toast.makeText(
            context, text,
            if (islengShow) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
        ).show()
    }
}
