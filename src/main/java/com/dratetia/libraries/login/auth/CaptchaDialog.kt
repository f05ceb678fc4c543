/*
 * Shows a fixed, non-cancelable dialog where the user types the text of a captcha image fetched
 * from a URL. setCaptchaUrl must come before loadCaptcha, which downloads the image into the
 * ImageView. From the same response it takes a code and keeps it in cookieCode, for callers to
 * send along with inputCaptcha. show opens the dialog and wires both the OK button and the
 * keyboard's done action to one check, which stores the typed text and calls the SubmitCallback
 * only when that text is not empty. reset clears the per-attempt values but keeps the URL.
 */
package com.dratetia.libraries.login.auth

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.libraries.login.LoginBaseActivity
import com.dratetia.libraries.login.R
import com.dratetia.libraries.login.helper.loader.UrlModelLoader
import okhttp3.Response

class CaptchaDialog(private val activity: LoginBaseActivity) {
    private val dialog: Dialog
    /**
     * Stays null until setCaptchaUrl is called; while it is null or empty, loadCaptcha does
     * nothing.
     */
    private var captchaUrl: String? = null

    /**
     * Written on every submit attempt, even an empty one, so callers should read it inside
     * onConfirm.
     */
    var inputCaptcha: String? = null
        private set
    /**
     * Set asynchronously by the image response; a missing or empty code leaves the previous value
     * in place.
     */
    var cookieCode: String? = null
    var token: String? = null

    private val captchaImage: ImageView
    private val captchaEdit: EditText
    private val refreshView: TextView
    private val cancelView: TextView
    private val okView: TextView 
    private val captchaFrame: View

    private val tipsHelper: TipsDialog =
        TipsDialog(activity)

    init {
        this.dialog = Dialog(activity, R.style.cllg_captcha_dialog)
        this.dialog.setContentView(R.layout.cllg_dialog_login_captcha)

        val window = this.dialog.window
        if (window != null) {
            val params = window.attributes
            val dm = activity.resources.displayMetrics
            // The dialog width is the screen width less 50 dp: for example, 1080 px at density 3
            // gives 1080 - 150 = 930 px.
            params.width = (dm.widthPixels - 50 * dm.density).toInt()
            params.gravity = Gravity.CENTER
            window.attributes = params
        }

        // Back presses and outside taps cannot close the dialog; only the cancel view or dismiss()
        // does.
        this.dialog.setCanceledOnTouchOutside(false)
        this.dialog.setCancelable(false)

        this.captchaImage = this.dialog.findViewById<View>(R.id.cllg_imageview_captcha) as ImageView
        this.captchaEdit = this.dialog.findViewById<View>(R.id.cllg_edittext_captcha) as EditText
        this.refreshView = this.dialog.findViewById<View>(R.id.cllg_textview_refresh_captcha) as TextView
        this.cancelView = this.dialog.findViewById<View>(R.id.cllg_textview_cancel) as TextView
        this.okView = this.dialog.findViewById<View>(R.id.cllg_textview_ok) as TextView
        this.captchaFrame = this.dialog.findViewById(R.id.cllg_framelayout_captcha)

        // Refreshing reloads from the same URL and also clears any typed text.
        this.refreshView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadCaptcha()
            }
        })
        this.cancelView.setOnClickListener(DismissListener(this.dialog))
        // Tapping anywhere on the captcha frame moves focus back to the input and raises the
        // keyboard.
        this.captchaFrame.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                captchaEdit.requestFocus()
                activity.showKeyBoard(captchaEdit)
            }
        })

        // Focus and the keyboard are requested on each show, once the dialog window is up.
        this.dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialog: DialogInterface) {
                captchaEdit.requestFocus()
                activity.showKeyBoard(captchaEdit)
            }
        })
    }

    fun loadCaptcha() {
        if (TextUtils.isEmpty(captchaUrl)) {
            return
        }
        // Any earlier input belonged to the previous image, so it is cleared.
        captchaEdit.setText("")
        val loader = UrlModelLoader()
        loader.setLoaderBack(object : UrlModelLoader.ResponseCallback {
            override fun onResponse(response: Response) {
                if (activity.isAlive) {
                    return
                }

                var code: String? = null
                // Any failure while parsing is swallowed and leaves code null, so cookieCode keeps
                // its old value.
                try {
                    // The image code is the first entry of the Set-Cookie header
                    val cookie =
                        response.header("Set-Cookie")
                    // For example, the header "ImageCode=ab12; Path=/" splits into
                    // "ImageCode=ab12" and " Path=/", and the first entry without its prefix gives
                    // "ab12".
                    val ds =
                        if (cookie != null) cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray() else null
                    if (ds != null) {
                        val res =
                            ds[0].replace("ImageCode=", "")
                        code = res
                    }
                } catch (ignored: Throwable) {
                }

                if (!TextUtils.isEmpty(code)) {
                    cookieCode = code
                }
            }
        })
        loader.load(captchaUrl) { bitmap ->
                if (bitmap != null && !activity.isAlive) {
                    captchaImage.setImageBitmap(bitmap)
                }
        }
    }

    /**
     * Clears only the per-attempt values; captchaUrl and the views are untouched, so the same
     * dialog can be shown again.
     */
    fun reset() {
        inputCaptcha = null
        cookieCode = null
        token = null
    }

    fun show(callback: CaptchaDialog.SubmitCallback) {
        if (activity.isAlive) {
            return
        }

        captchaEdit.setText("")
        // Both listeners are replaced on each show, so only the latest callback is ever invoked.
        captchaEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndSubmit(callback)
                    return true
                }
                return false
            }
        })

        dialog.show()

        okView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                validateAndSubmit(callback)
            }
        })
    }

    private fun validateAndSubmit(callback: CaptchaDialog.SubmitCallback) {
        // Stored before the check, so an empty attempt also overwrites the previous value.
        inputCaptcha = captchaEdit.text.toString()
        if (TextUtils.isEmpty(inputCaptcha)) {
            // On empty input a failure tip is shown, the dialog stays open and onConfirm is not
            // called.
            showToast("验证码不能为空")
            return
        }
        // Nothing here closes the dialog after confirming; that is left to dismiss().
        callback.onConfirm()
    }

    private fun showToast(message: String) {
        tipsHelper.showFailureAndDismiss(message, false)
    }

    private class DismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Any Throwable thrown while dismissing is swallowed.
     */
    fun dismiss() {
        try {
            dialog.dismiss()
        } catch (ignored: Throwable) {
        }
    }

    fun setCaptchaUrl(captchaUrl: String) {
        this.captchaUrl = captchaUrl
    }

    /**
     * Invoked only after a non-empty captcha has been entered, which is then available in
     * inputCaptcha.
     */
    interface SubmitCallback {
        fun onConfirm()
    }
}
