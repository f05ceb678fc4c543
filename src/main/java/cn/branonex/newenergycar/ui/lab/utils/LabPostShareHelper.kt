/*
 * Turns the full content of a NestedScrollView into a PNG, then either copies it into the photo
 * directory or hands it to ShareManager for one platform. shoot hides the bottom view and waits
 * 200 ms. It then draws the scroll content into a bitmap on the handler's thread and writes it to
 * one cache file in an AsyncTask. onPostExecute shows the bottom view again and dispatches on the
 * type. The TipsDialog is shared by the save path and the share listener set in init, which
 * reports share progress on it.
 */
package cn.branonex.newenergycar.ui.lab.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import cn.branonex.newenergycar.base.ShareActivity
import cn.branonex.newenergycar.content.ImageShareContent
import cn.branonex.newenergycar.common.share.ShareManager
import cn.branonex.newenergycar.utils.FileUtils
import cn.branonex.newenergycar.utils.PhotoDirs
import com.dratetia.clshare.share.SharePlatform
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clutils.util.ScreenUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class LabPostShareHelper(private val ctx: Context, private val bottomView: View, private val scrollView: NestedScrollView) {

    /**
     * ctx is cast to Activity here and to ShareActivity in onPostExecute, so the helper must be
     * built with an activity of that kind.
     */
    private val shareManager = ShareManager(ctx as Activity)
    private val toast = TipsDialog(ctx)
    /**
     * The no-argument Handler binds to the looper of the thread that builds the helper, and the
     * delayed capture runs there.
     */
    private val handler = Handler()

    init {
        shareManager.setListener(object : ShareTarget.ShareListener {
            override fun onStart(channel: SharePlatform) {
                toast.showLoading("准备分享..")
            }

            override fun onFailure(channel: SharePlatform) {
                toast.showFailure("分享失败")
            }

            override fun onSuccess(channel: SharePlatform) {
                toast.showSuccess("分享成功")
            }

            override fun onCancel(channel: SharePlatform) {
                toast.cancel()
            }
        })
    }

    fun shoot(type: Int) {
        doShot(type)
    }

    fun cancelPending(){
        // This drops a capture still waiting out its delay; it does not stop an AsyncTask that has
        // already started.
        handler.removeCallbacksAndMessages(null)
    }

    fun captureScroll(): Bitmap {
        // The bitmap height is the sum of the children's heights, e.g. children of 800 and 1200 px
        // give a 2000 px bitmap.
        var h = 0
        val bitmap: Bitmap
        for (i in 0 until scrollView.childCount) {
            h += scrollView.getChildAt(i).height
        }
        // createBitmap throws if the view is not laid out yet or its children have no height,
        // since the width or h is then 0.
        bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }

    // Hides the bottom bar, then captures the scroll content and saves or shares it
    private fun doShot(type: Int) {
        // The bottom view stays gone through the delay and the save, and is shown again only in
        // onPostExecute.
        bottomView.visibility = View.GONE
        // captureScroll() is evaluated inside the posted runnable before execute, so drawing
        // happens on the handler's thread and only the PNG write runs in the background.
        handler.postDelayed({
            object : AsyncTask<Bitmap, Void, File?>() {
                override fun doInBackground(vararg params: Bitmap): File? {
                    return saveBitmap(params[0])
                }

                override fun onPostExecute(it: File?) {
                    bottomView.visibility = View.VISIBLE
                    // Once the view is restored, the method stops if the activity is going away,
                    // so no dialog or share is started on it.
                    if ((ctx as ShareActivity).isFinishingOrDestroyed()) return
                    toast.dismiss()
                    // A null file means saveBitmap hit an IOException.
                    if (it == null) {
                        TipsUtils.showError(ctx, "分享失败")
                        return
                    }
                    when (type) {
                        3 -> {
                            val destDir = PhotoDirs.getPhotoDir()
                            // The millisecond timestamp gives each saved copy its own name, while
                            // the cache file it comes from is reused.
                            val dest = File(destDir, "${System.currentTimeMillis()}.png")
                            FileUtils.copyFile(it, dest)
                            ScreenUtils.notifyMediaScanner(ctx, Uri.fromFile(dest))
                            Toast.makeText(ctx, "图片已保存至${destDir.absolutePath}", Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                    // The shared path is the fixed cache file, so a later capture overwrites what
                    // was shared.
                    shareManager.bindContent(ImageShareContent(it.absolutePath))
                    when (type) {
                        // Only 0, 1 and 2 pick a platform; other types bind content but start no
                        // share.
                        0 -> shareManager.share(SharePlatform.TYPE_WEIXIN_CIRCLE)
                        1 -> shareManager.share(SharePlatform.TYPE_WEIXIN)
                        2 -> shareManager.share(SharePlatform.TYPE_SINA)
                        3 -> {
                            toast.showLoading("正在保存")
                            doShot(type)
                        }
                    }
                }
            }.execute(captureScroll())
        }, 200)
    }

    private fun saveBitmap(bmp: Bitmap): File? {
        val path = FileUtils.getCacheDirectory(ctx)
        // The fixed name means each capture replaces the previous one.
        val it = File(path, "labPost.png")
        try {
            // use closes the stream even when compress or flush throws; PNG is lossless, so the
            // quality value of 100 has no effect.
            FileOutputStream(it).use { out ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            return null
        }
        return it
    }
}
