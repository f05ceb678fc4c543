/*
 * Builds a Uri for a local File and attaches it to an Intent. From Android N onward the Uri comes
 * from FileProvider, using the package name as the authority. Before N it is a plain file Uri.
 */
package cn.branonex.newenergycar.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileUriHelper {

    fun getUriForFile(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName, file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun openFileIntent(context: Context, file: File, intent: Intent, type: String, write: Boolean) {
        intent.setDataAndType(getUriForFile(context, file), type)
        // The grant flags are added only on the same versions that use a FileProvider Uri. Write
        // access is granted only when write is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (write) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        }
    }
}
