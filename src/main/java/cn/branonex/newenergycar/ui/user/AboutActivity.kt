/*
 * Shows an about screen with a website link, three mail contacts and the installed version name,
 * and hides several tap and touch sequences on two of its views. Link taps open a browser or a
 * send intent. Touches on the version text go to operateDetector, which counts quick presses in
 * the shared lastClickTime and clickCount fields and opens an album list when a long press
 * matches. Single taps on the channel view turn on debugMode, show the screen size and copy a push
 * token. Two-finger touches on the same view open a dialog that saves a city code and environment
 * and then ends the process.
 */
package cn.branonex.newenergycar.ui.user

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.text.ClipboardManager
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.MotionEventCompat
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ad.AppInitializer
import cn.branonex.newenergycar.base.BaseActivity2
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.ui.forum.AlbumListFragment
import cn.branonex.newenergycar.utils.PushHelper
import cn.branonex.newenergycar.utils.location.CityEnvPrefs
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.clutils.view.ViewFinder

class AboutActivity : BaseActivity2() {
    private lateinit var viewFinder: ViewFinder
    private lateinit var mWebsiteLinkTv: TextView
    private lateinit var mBisMainTv: TextView
    private lateinit var mChanelTv: TextView
    private lateinit var mRecruitmentTv: TextView
    private lateinit var mVersionTv: TextView
    private lateinit var mChannel: View
    /**
     * Turned on by the sixth tap on the channel view. Turned off by a long click on that view,
     * which is consumed only while the flag is on.
     */
    private var debugMode: Boolean = false
    override fun finish() {
        super.finish()
    }

    override fun initViews() {
        toolbar.title = "关于我们"
        viewFinder = ViewFinder(this)
        mWebsiteLinkTv = viewFinder.find(R.id.about_website_link) as TextView
        mBisMainTv = viewFinder.find(R.id.about_bis_mail) as TextView
        mChanelTv = viewFinder.find(R.id.about_chanel_mail) as TextView
        mRecruitmentTv = viewFinder.find(R.id.about_recruitment) as TextView
        mVersionTv = viewFinder.find(R.id.about_version) as TextView
        mChannel = viewFinder.find(R.id.about_channel)
        // Html.fromHtml only styles the anchor markup. The address is actually opened by the click
        // listener set further down.
        val websiteLinkStr = "<a href=\"http://www.corp.example\">http://www.portal.example</a>"
        mWebsiteLinkTv.text = Html.fromHtml(websiteLinkStr)
        val bisStr = "商务合作：<a href=\"mailto:business@corp.example\">business@corp.example</a>"
        mBisMainTv.text = Html.fromHtml(bisStr)
        val channelStr = "渠道合作：<a href=\"mailto:marketing@corp.example\">marketing@corp.example</a>"
        mChanelTv.text = Html.fromHtml(channelStr)
        val hrStr = "人才招募：<a href=\"mailto:hr@corp.example\">hr@corp.example</a>"
        mRecruitmentTv.text = Html.fromHtml(hrStr)
        // versionName is the getter below, so this shows only the prefix when the package lookup
        // fails.
        val versionStr = "当前版本：" + versionName
        mVersionTv.text = versionStr
        mWebsiteLinkTv.setOnClickListener { openUrl("http://www.portal.example") }
        // Each mail view builds an ACTION_SEND intent with its recipient in EXTRA_EMAIL.
        // startActivity throws ActivityNotFoundException if no installed app handles the intent.
        mBisMainTv.setOnClickListener {
            val data = Uri.parse("mailto:marketing@corp.example")
            val intent = Intent(Intent.ACTION_SEND, data)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("business@corp.example"))
            startActivity(intent)
        }
        mChanelTv.setOnClickListener {
            val data = Uri.parse("mailto:marketing@corp.example")
            val intent = Intent(Intent.ACTION_SEND, data)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("marketing@corp.example"))
            startActivity(intent)
        }
        mRecruitmentTv.setOnClickListener {
            val data = Uri.parse("mailto:hr@corp.example")
            val intent = Intent(Intent.ACTION_SEND, data)
            intent.type = "plain/text"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("hr@corp.example"))
            startActivity(intent)
        }
        // Every touch on the version text goes to operateDetector, and returning true consumes it,
        // so the view's own click handling never receives these events.
        mVersionTv.setOnTouchListener { _, motionEvent ->
            operateDetector.onTouchEvent(motionEvent)
            true
        }
        // SettingsGestureListener returns false for everything except a second finger landing, so
        // ordinary taps still reach the click listener below.
        mChannel.setOnTouchListener(SettingsGestureListener())
        mChannel.setOnClickListener(object : View.OnClickListener {
            // The count lives in this listener object, so it carries over between taps for as long
            // as the view keeps this listener.
            private var tapCount = 0
            override fun onClick(v: View) {
                // Taps one to five raise tapCount from 0 to 5, so the sixth tap triggers. The
                // count then resets and the cycle starts over.
                if (tapCount == 5) {
                    tapCount = 0
                    debugMode = true
                    val screenSize = "${ScreenUtils.getScreenWidth(v.context)} --- ${ScreenUtils.getScreenHeight(v.context)}"
                    Toast.makeText(v.context, screenSize, Toast.LENGTH_LONG).show()
                    val token = PushHelper.getPushToken(this@AboutActivity)
                    // The token goes to the clipboard only when it is non-empty; otherwise only
                    // the screen-size toast appears.
                    if (!TextUtils.isEmpty(token)) {
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.text = token
                    }
                } else
                    tapCount++
            }
        })

        mChannel.setOnLongClickListener {
            if (debugMode) {
                debugMode = false
                true
            }else
                false
        }

        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                val now = System.currentTimeMillis()
                if (now - lastClickTime < 500) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastClickTime = now
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime < 1000 && clickCount == 6) {
                    lastClickTime = 0
                    clickCount = 0
                }
            }
        })

        // Only this detector is stored and fed events by the version view's touch listener; its
        // two callbacks share clickCount and lastClickTime.
        operateDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                val now = System.currentTimeMillis()
                // A press within 500 ms of the previous press extends the streak; otherwise the
                // streak restarts at 1. For example, presses at 0, 300 and 700 ms give counts 1, 2
                // and 3, while a press at 1300 ms resets the count to 1.
                if (now - lastClickTime < 500) {
                    clickCount++
                } else {
                    clickCount = 1
                }
                lastClickTime = now
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                val now = System.currentTimeMillis()
                // lastClickTime was set by this same press's onDown, so the press must become a
                // long press less than 1000 ms after it went down, and it must be the sixth press
                // of a quick streak.
                if (now - lastClickTime < 1000 && clickCount == 6) {
                    // Both counters are cleared before navigating, so the next streak starts from
                    // zero.
                    lastClickTime = 0
                    clickCount = 0
                    ContainerActivity.startFromActivity(this@AboutActivity, AlbumListFragment::class.java, null)
                }
            }
        })
    }

    /**
     * These are initialized at construction, before initViews runs. operateDetector is assigned in
     * initViews before any touch on the version view can reach it.
     */
    private var lastClickTime: Long = 0
    private var clickCount: Int = 0
    private lateinit var operateDetector: GestureDetector

    /**
     * A nested class rather than inner, so it holds no activity reference and reads the context
     * from the touched view.
     */
    class SettingsGestureListener : View.OnTouchListener {
        private var touchCount: Int = 0
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Matches only a second finger landing while exactly two pointers are down. Every
            // other event returns false and passes on to the view.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_POINTER_DOWN && event.pointerCount == 2) {
                // Ten matching touches raise touchCount to 10, so the eleventh opens the dialog
                // and resets the count.
                if (touchCount == 10) {
                    touchCount = 0
                    val context = v.context
                    val city = CityEnvPrefs.getCityCode(context)
                    val env = CityEnvPrefs.getEnv(context, AppInitializer.channel)
                    val linearLayout = LinearLayout(context)
                    linearLayout.orientation = LinearLayout.VERTICAL
                    val codeInput = EditText(context)
                    codeInput.inputType = InputType.TYPE_CLASS_NUMBER
                    codeInput.hint = "city code"
                    codeInput.setSingleLine()
                    if (!TextUtils.isEmpty(city))
                        codeInput.setText(city)
                    val group = RadioGroup(context)
                    val rb1 = RadioButton(context)
                    rb1.id = R.id.btn_env_release
                    rb1.text = "正式"
                    // The tags 0 and 2 are the env values ConfirmListener saves. The test button
                    // is pre-checked only when the stored env equals 2.
                    rb1.tag = 0
                    val rb2 = RadioButton(context)
                    rb2.id = R.id.btn_env_local
                    rb2.text = "测试"
                    rb2.tag = 2
                    group.addView(rb1)
                    group.addView(rb2)
                    if (env == 2)
                        group.check(R.id.btn_env_local)
                    else
                        group.check(R.id.btn_env_release)
                    linearLayout.addView(codeInput)
                    linearLayout.addView(group)
                    // The dialog is not cancelable, so it can only be closed with one of its two
                    // buttons.
                    DialogFactory.createBuilder(v.context)
                            .setCancelable(false)
                            .setTitle("设置参数")
                            .setPositiveButton("确定重启", ConfirmListener(codeInput, group, context))
                            .setNegativeButton("取消", CancelListener)
                            .setView(linearLayout)
                            .show()
                    return true
                } else
                    touchCount++
                return true
            }
            return false
        }

        internal class ConfirmListener(private val text: EditText, private val group: RadioGroup, private val context: Context) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // The loop below trims every character up to and including a space from both ends.
                // st first moves past leading padding; then et moves back from the end. For
                // example, "  0571 " gives st=2, et=5 and cityCode "0571". Empty or all-padding
                // input ends with st greater than et, which yields "".
                val sequence = text.text.toString()
                val len = sequence.length
                var st = 0
                var et = len - 1
                var chPadding = false
                while (st <= et) {
                    val checkedChar = if (!chPadding) sequence[st] else sequence[et]
                    val noPadding = checkedChar > ' '
                    if (!chPadding) {
                        if (noPadding)
                            chPadding = true
                        else
                            st++
                    } else {
                        if (noPadding)
                            break
                        et--
                    }
                }
                val cityCode = sequence.subSequence(st, et + 1).toString()
                val checkedId = group.checkedRadioButtonId
                // The value starts as AppInitializer.channel and is replaced only when a radio
                // button is checked. The !! below throws if it is still null.
                var env: Int? = AppInitializer.channel
                if (checkedId != -1) {
                    val checkedBtn = group.findViewById<View>(checkedId)
                    // Reads back the Int tag set on the checked button, 0 or 2.
                    env = checkedBtn.tag as Int
                }
                CityEnvPrefs.saveCityAndEnv(context, cityCode, env!!)
                dialog.cancel()
                // Ends the app's own process right after the save call and the dialog cancel, so
                // nothing in the running process continues past this point.
                Process.killProcess(Process.myPid())
            }
        }

        /**
         * It holds no state, so one object serves every dialog.
         */
        internal object CancelListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.cancel()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about
    override fun onClick(v: View) {

    }

    /**
     * Builds an ACTION_VIEW intent for the parsed URI. Like the mail intents, it throws if no app
     * can open the URI.
     */
    private fun openUrl(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = Uri.parse(url)
        intent.data = uri
        startActivity(intent)
    }

    private val versionName: String
        get() {
            // Stays "" if the package lookup throws NameNotFoundException. Any other exception
            // propagates to the caller.
            var versionName = ""
            try {
                val pm = packageManager
                val pkg = pm.getPackageInfo(application.packageName, 0)
                versionName = pkg.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                return versionName
            }

            return versionName
        }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
