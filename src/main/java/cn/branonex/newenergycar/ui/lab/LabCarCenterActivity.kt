/*
 * Hosts a fragment built from an id extra under a title bar, and turns the share menu into a
 * screenshot-and-share flow. Tapping the menu shows the bottom image and waits 200 ms. It then
 * grabs the window's drawing cache on the main thread and writes it as a PNG in the background.
 * Back on the main thread it hides the bottom image and hands the file to the share helper. The
 * title can be changed later by TitleEvent posts on EventBus, which the activity receives from
 * initView until onDestroy.
 */
package cn.branonex.newenergycar.ui.lab

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.AsyncTask
import android.view.View
import android.widget.ImageView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.base.BaseActivity
import cn.branonex.newenergycar.component.share.ShareChannel
import cn.branonex.newenergycar.component.share.ShareHelper
import cn.branonex.newenergycar.component.share.core.ShareManager
import cn.branonex.newenergycar.event.TitleEvent
import cn.branonex.newenergycar.model.ImageShareContent
import cn.branonex.newenergycar.utils.FileUtils
import cn.branonex.newenergycar.utils.RequestManager
import com.dratetia.libraries.clui.tips.TipsUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class LabCarCenterActivity : BaseActivity() {

    private var titleParam: String? = null
    private var id: String? = null
    private lateinit var ivBottom: ImageView

    override fun getLayoutResId(): Int {
        return R.layout.activity_car_center
    }

    override fun initView() {
        // This is paired with the unregister in onDestroy; without it onEvent never receives
        // TitleEvent posts.
        EventBus.getDefault().register(this)
        intent?.apply {
            // The id is read under the same key that start() writes it with.
            id = getStringExtra("")
            titleParam = getStringExtra("title")
        }

        ivBottom = findViewById(R.id.ivBottom)
        toolbar.inflateMenu(R.menu.menu_share)
        // Every item of the inflated share menu starts the capture, and the listener returns false
        // whatever triggerCapture returns.
        toolbar.setOnMenuItemClickListener {
            triggerCapture()
            false
        }
        titleParam?.let { titleBar.setTitle(it) }
        // Without an id no fragment is added, so the content frame stays empty.
        id?.apply {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.flContent, LabCarCenterFragment.newInstance(this))
                    .commitAllowingStateLoss()
        }
    }

    private fun triggerCapture(): Boolean {
        // The bottom image is shown only during the capture so that it appears in the screenshot;
        // onPostExecute hides it again.
        ivBottom.visibility = View.VISIBLE
        progressDialog.showLoading("")
        // Give the bottom view time to be drawn before the window is captured
        handler.postDelayed({
            // The bitmap is captured on the main thread when execute is called inside the posted
            // runnable; only the PNG encoding and file write run in doInBackground.
            object : AsyncTask<Bitmap, Void, File?>() {
                override fun doInBackground(vararg params: Bitmap): File? {
                    return saveScreenshot(params[0])
                }

                override fun onPostExecute(file: File?) {
                    ivBottom.visibility = View.GONE
                    // If the activity is no longer valid when the file is ready, the dialog and
                    // share are skipped, but the bottom image is still hidden.
                    if (!isActivityInvalid()) {
                        progressDialog.dismiss()
                        // A null file means saveScreenshot caught an IOException.
                        if (file == null) {
                            TipsUtils.show(this@LabCarCenterActivity, "")
                        } else {
                            // The helper is created on the first successful capture and reused for
                            // later shares, with its content and listener replaced each time.
                            if (shareHelper == null) {
                                shareHelper = ShareHelper(this@LabCarCenterActivity)
                            }
                            shareHelper.setShareContent(ImageShareContent(file.absolutePath))
                            shareHelper.setShareListener(object : ShareManager.ShareListener {
                                override fun onError(channel: ShareChannel) {
                                    progressDialog.showFailure("")
                                }

                                override fun onSuccess(channel: ShareChannel) {
                                    // The TYPE_CHEYOU channel gets no dialog feedback on start,
                                    // success or cancel; only the success call is wrapped in
                                    // runOnUiThread.
                                    if (channel != ShareChannel.TYPE_CHEYOU) runOnUiThread {
                                        progressDialog.showSuccess("")
                                    }
                                }

                                override fun onStart(channel: ShareChannel) {
                                    if (channel != ShareChannel.TYPE_CHEYOU) progressDialog.showLoading("")
                                }

                                override fun onCancel(channel: ShareChannel) {
                                    if (channel != ShareChannel.TYPE_CHEYOU) progressDialog.cancel()
                                }
                            })
                            shareHelper.share()
                        }
                    }
                }
            }.execute(captureWindow(this@LabCarCenterActivity))
        }, 200)
        return true
    }

    /**
     * Crops the decor view's drawing cache to drop everything above the top of the visible display
     * frame. For example, a top of 72 on a 1080x1920 screen gives a 1080x1848 bitmap starting at y
     * 72, with x holding that vertical offset. Width and height come from RequestManager's screen
     * size rather than the view, so the cache must be at least that large or createBitmap throws.
     */
    fun captureWindow(activity: Activity): Bitmap {
        val window = activity.window
        val view = window.decorView
        view.buildDrawingCache()
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)

        val x = rect.top
        val width = RequestManager.getScreenWidth()
        val height = RequestManager.getScreenHeight()
        view.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(view.drawingCache, 0, x, width, height - x)
        view.destroyDrawingCache()
        return bitmap
    }

    /**
     * Each capture overwrites the same labcenter.png in the FileUtils directory. An IOException is
     * swallowed and reported to the caller as null, and use closes the stream on both paths.
     */
    private fun saveScreenshot(screenshot: Bitmap): File? {
        val file = File(FileUtils.getDir(this), "labcenter.png")
        try {
            FileOutputStream(file).use { os ->
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, os)
                os.flush()
            }
            return file
        } catch (e: IOException) {
        }
        return null

    }

    /**
     * Runs for each posted TitleEvent, replacing the title that was set from the intent.
     */
    @Subscribe
    fun onEvent(event: TitleEvent) {
        titleBar.setTitle(event.title)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, title: String, id: String) {
            val intent = Intent(context, LabCarCenterActivity::class.java)

            intent.putExtra("title", title)
            intent.putExtra("", id)

            context.startActivity(intent)
        }
    }
}
