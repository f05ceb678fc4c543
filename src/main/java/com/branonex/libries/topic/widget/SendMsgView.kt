/*
 * Bottom toolbar for composing a post: it inflates a row of entries (voice, emotion, rank, @, add
 * image, location) above a ViewFlipper of panels and keeps their selection, badges and visibility
 * in step. Clicking an entry goes through switchPanel, which selects it, deselects the previous
 * entry, picks the flipper child and posts a delayed message to a FlipperVisibilityHandler;
 * clicking the selected entry again deselects it. Badge numbers are written by the voice and rank
 * listeners and shown or hidden by each entry's select listener. Which entries appear is decided
 * by a bitmask built from the send permission, panelHeight and sendType. The view registers with
 * EventBus during construction, so release must be called to unregister it and drop the location
 * callback.
 */
package com.branonex.libries.topic.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.branonex.common.voice.VoiceRecorder
import com.dratetia.libraries.clui.text.RichEditText
import com.dratetia.support.location.LocationCache
import com.dratetia.support.location.LocationManager2
import com.branonex.libries.send.R
import com.branonex.libries.send.draft.model.ForumDraftModel
import com.branonex.libries.send.support.PermissionRequester
import com.branonex.libries.topic.compose.EventTracker
import com.branonex.libries.topic.compose.SendMsgController
import com.branonex.libries.topic.state.SendPrefs
import com.branonex.libries.topic.state.TopicViewModel
import com.branonex.libries.topic.widget.model.ParamBuilder
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class SendMsgView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Written once by onLayout, and only after setSpecial(true).
     */
    var oldTop = 0
    var mActivity: Activity? = null
    lateinit var mainView: View
    var sendTagView: SendTagView? = null
    var viewChelunhui: SendChelunhuiView? = null
    /**
     * The toolbar entry that is selected now; switchPanel deselects it when a different entry is
     * picked.
     */
    var currentSelectView: View? = null

    lateinit var locationText: TextView
    lateinit var record_layout: SelectRelativeLayout
    lateinit var emotion_layout: SelectRelativeLayout
    lateinit var rank_layout: SelectRelativeLayout
    lateinit var at_layout: SelectRelativeLayout

    lateinit var mTvAddImg: TextView

    lateinit var recordNum: TextView
    lateinit var rankNum: TextView
    lateinit var atNum: TextView

    lateinit var flipper: ViewFlipper
    var emotionView: EmotionView? = null
    var rankView: SendRankView? = null
    lateinit var voiceView: RecorderVoiceView
    lateinit var preview: View

    /**
     * Used as a bitmask in updateVisibility, not as a size; 125 is 1+4+8+16+32+64, which sets
     * every bit that updateVisibility tests.
     */
    private var panelHeight = 125
    /**
     * Same default mask as panelHeight, so until setType is called this factor hides no entry.
     */
    private var sendType = 125
    private var locationManager: LocationManager2? = null
    /**
     * Created at construction with a reference to this view, so the same instance can be removed
     * later by unregisterLocationCallback.
     */
    internal var callback: LocationManager2.LocationCallback = SendMsgLocationListener(this)

    var FLOAT_HEIGHT = 150
    var featureId: String? = ""
    private var viewModel: TopicViewModel? = null
    private var special = false
    /**
     * Lets onLayout record oldTop only on the first layout pass after special is set.
     */
    private var layoutPending = true
    private val handler: Handler

    init {
        if (!isInEditMode) {
            // Outside edit mode the context must be a FragmentActivity or this cast throws; the
            // model is scoped to that activity.
            viewModel = ViewModelProviders.of(this.context as FragmentActivity).get(TopicViewModel::class.java)
        }
        ViewCompat.setFitsSystemWindows(this, true)
        // Registered before any view exists; only release unregisters, so EventBus keeps a
        // reference to this view until then.
        EventBus.getDefault().register(this)

        mainView = LayoutInflater.from(this.context).inflate(R.layout.cs_include_send_msg_layout, this, true)
        locationText = mainView.findViewById(R.id.cs_tvLocation)
        record_layout = mainView.findViewById(R.id.cs_voice_layout)
        emotion_layout = mainView.findViewById(R.id.cs_emotion_layout)
        rank_layout = mainView.findViewById(R.id.cs_rank_layout)
        at_layout = mainView.findViewById(R.id.cs_at_layout)
        mTvAddImg = mainView.findViewById(R.id.cs_tvAddImg)
        recordNum = mainView.findViewById(R.id.cs_voice_num)
        rankNum = mainView.findViewById(R.id.cs_rank_num)
        atNum = mainView.findViewById(R.id.cs_at_num)
        flipper = mainView.findViewById(R.id.cs_component)
        emotionView = mainView.findViewById(R.id.cs_emotion_view)
        rankView = mainView.findViewById(R.id.cs_rank_view)
        voiceView = mainView.findViewById(R.id.cs_voice_view)
        preview = mainView.findViewById(R.id.cs_preview)

        // Built with only a callback, the Handler runs on the looper of the constructing thread;
        // switchPanel posts messages 3 and 4 to it.
        handler = Handler(FlipperVisibilityHandler(this))

        if (!isInEditMode){
            // A positive permission value replaces the default mask; zero or a negative value
            // keeps 125.
            val permission = SendMsgController.getSendPermission(this.context)
            if (permission > 0) {
                panelHeight = permission
            }
        }
        // Here the combined mask is panelHeight and panelHeight and the default sendType, so only
        // the permission bits count.
        updateVisibility(panelHeight)

        init3()
        initListeners()
    }

    fun init3(){}

    private fun isFlipperVisible(view: View) = flipper.visibility == View.VISIBLE

    private val layoutId: Int
        get() = R.layout.cs_include_send_msg_layout

    /**
     * If no view has focus (or mActivity is null) the soft input is toggled only while it accepts
     * text; a focused EditText has the keyboard hidden from its window; any other focused view
     * leaves the keyboard as it is.
     */
    private fun hideKeyboard() {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = mActivity?.currentFocus
        if (view == null) {
            if (im.isAcceptingText) {
                im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
            return
        }
        if (view is EditText) {
            im.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun initListeners() {
        // The voice panel (child 0) opens only after RECORD_AUDIO is granted; a refusal changes
        // nothing.
        record_layout.setOnClickListener { view ->
            PermissionRequester.requestPermission(
                    view.context,
                    Manifest.permission.RECORD_AUDIO,
                    "录音权限",
                    object : PermissionRequester.PermissionCallback {
                        override fun onResult(allow: Boolean) {
                            if (allow) {
                                switchPanel(view, 0)
                            }
                        }

                    }
            )
        }

        // While selected, the badge is hidden; once deselected it stays visible only for a
        // positive integer, e.g. "2" shows, while "0", "" or text that fails to parse hides it.
        record_layout.setOnSelectListener { selected ->
            recordNum.visibility = if (selected) View.INVISIBLE else View.VISIBLE
            if (selected) {
                return@setOnSelectListener
            }
            if (TextUtils.isEmpty(recordNum.text.toString())) {
                recordNum.visibility = View.INVISIBLE
            } else {
                try {
                    val i = Integer.parseInt(recordNum.text.toString())
                    if (i <= 0) {
                        recordNum.visibility = View.INVISIBLE
                    }
                } catch (e: Throwable) {
                    recordNum.visibility = View.INVISIBLE
                }

            }
        }
        // Panel indices follow the order of the flipper's children: 0 voice, 1 emotion, 2 rank.
        emotion_layout.setOnClickListener { v -> switchPanel(v, 1) }

        rank_layout.setOnClickListener { v -> switchPanel(v, 2) }
        rank_layout.setOnSelectListener { selected ->
            rankNum.visibility = if (selected) View.INVISIBLE else View.VISIBLE
            if (selected) {
                return@setOnSelectListener
            }
            if (TextUtils.isEmpty(rankNum.text.toString())) {
                rankNum.visibility = View.INVISIBLE
            } else {
                try {
                    val i = Integer.parseInt(rankNum.text.toString())
                    if (i <= 0) {
                        rankNum.visibility = View.INVISIBLE
                    }
                } catch (anyException: Throwable) {
                    rankNum.visibility = View.INVISIBLE
                }

            }
        }
        // Same badge rule as the voice entry, applied to the @ count.
        at_layout.setOnSelectListener { selected ->
            atNum.visibility = if (selected) View.INVISIBLE else View.VISIBLE
            if (selected) {
                return@setOnSelectListener
            }
            if (TextUtils.isEmpty(atNum.text.toString())) {
                atNum.visibility = View.INVISIBLE
            } else {
                try {
                    val i = Integer.parseInt(atNum.text.toString())
                    if (i <= 0) {
                        atNum.visibility = View.INVISIBLE
                    }
                } catch (anyException: Throwable) {
                    atNum.visibility = View.INVISIBLE
                }

            }
        }
        // The @ entry opens no panel; it goes to another page, passing viewChelunhui's fid, which
        // is null when that view was never set.
        at_layout.setOnClickListener { v ->
            EventTracker.trackIfNotNull(v.context, "send_topic", "@好友按钮")
            SendContentView.openAtPage(v.context, viewChelunhui?.fid)
        }
        voiceView.setVoiceChangeListener(object : RecorderVoiceView.VoiceChangeListener {
            // One recording sets the badge to "1"; both recording callbacks set selectedPosition
            // to 1 in the shared model.
            override fun onVoiceRecorded(amr: Int, file: File) {
                recordNum.text = "1"
                recordNum.visibility = View.VISIBLE
                viewModel?.selectedPosition?.value = 1
            }

            override fun onVoiceDiscard() {
                recordNum.visibility = View.INVISIBLE
                recordNum.text = "0"
                voiceView.deleteIcon.visibility = View.GONE
                viewModel?.selectedPosition?.value = 1
            }
        })
        // A count of 0 hides the badge; a non-zero count shows it only while the rank entry is
        // unselected, matching the rank select listener.
        rankView?.setOnChangeListener(object : SendRankView.VoteCountListener {
            override fun onCountChanged(count: Int) {
                if (count == 0) {
                    rankNum.visibility = View.INVISIBLE
                } else if (!rank_layout.isSelected) {
                    rankNum.visibility = View.VISIBLE
                }
                rankNum.text = count.toString()
                viewModel?.selectedPosition?.value = 1
            }

        })
    }

    /**
     * Stops the flipper, detaches the emotion editor, resets voting, removes the location
     * callback, then leaves EventBus.
     */
    fun release() {
        flipper.stopFlipping()
        emotionView?.setEmotionEditText(null)
        rankView?.reset()
        unregisterLocationCallback()
        EventBus.getDefault().unregister(this)
    }

    fun unregisterLocationCallback() {
        if (locationManager != null) {
            locationManager!!.removeCallback(callback)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the recorder is initialised again whenever the view returns to
        // a window.
        VoiceRecorder.getInstance().init(context)
    }

    @Subscribe
    fun onEvent(paramBuilder: ParamBuilder) {
        // Only events of type 3007 are handled; all others are ignored.
        if (paramBuilder.type == 3007) {
            viewModel?.selectedPosition?.value = 1
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (special && layoutPending) {
            oldTop = top
            layoutPending = false
        }
    }

    fun setEditTextForEmotion(richEditText: RichEditText) {
        emotionView?.setEmotionEditText(richEditText)
    }

    fun setRankVoteButtonVisible(visible: Boolean) {
        rankView?.setVoteButtonVisible(visible)
    }

    fun setSpecial(special: Boolean) {
        this.special = special
    }

    fun setType(vType: Int) {
        sendType = vType
        updateVisibility(sendType)
    }

    fun hideFlipper() {
        flipper.visibility = View.GONE
        if (currentSelectView != null) {
            currentSelectView!!.isSelected = false
        }
    }

    /**
     * Must be called before the location text reacts to clicks; it registers the callback with the
     * shared LocationManager2 instance.
     */
    fun initLocation() {
        locationManager = LocationManager2.getInstance(context)
        locationManager?.addCallback(callback)
        updateLocationText(context)
        locationText.setOnClickListener { view ->
            if (TextUtils.isEmpty(LocationCache.getString2(view.context, "pre_location_city", null))) {
                val locState = locationManager?.state
                // 2: a location request is already running
                if (locState != 2) {
                    locationText.text = "正在定位中..."
                    locationManager?.startLocation()
                }
            } else {
                val location = SendPrefs.getUploadCity(context)
                // If uploading was on, it is switched off and the callback removed; otherwise the
                // cached city is shown again and uploading is switched on.
                if (location) {
                    locationText.text = "添加当前城市"
                    unregisterLocationCallback()
                } else {
                    updateLocationText(context)
                }
                SendPrefs.setUploadCity(context, !location)
            }
        }
    }

    fun switchPanel(view: View, param: Int) {
        // Example: with emotion selected, clicking rank selects rank, shows child 2 and deselects
        // emotion; clicking rank again posts message 4 and deselects it, while currentSelectView
        // still points to rank.
        if (!view.isSelected) {
            hideKeyboard()
            handler.sendEmptyMessageDelayed(3, 100)
            flipper.displayedChild = param
            view.isSelected = true
            if (view != currentSelectView && currentSelectView != null) {
                currentSelectView!!.isSelected = false
            }
            currentSelectView = view
        } else {
            resetInput()
            handler.sendEmptyMessageDelayed(4, 100)
            view.isSelected = false
        }
    }

    private fun resetInput() {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    fun hideTagAndSwitch(view: View) {
        // Finds the child whose tag equals the clicked view's id, hides it, then always opens
        // panel 2 whatever view was passed.
        val tagView = this.findViewWithTag<View>(view.id)
        tagView?.visibility = View.INVISIBLE
        switchPanel(view, 2)
    }

    /** whether the panel (the flipper) is on screen */
    fun isPanelShowing(panel: View): Boolean {
        return panel.visibility == View.VISIBLE
    }

    /**
     * Behaves like hideFlipper; the view argument is not read.
     */
    fun hidePanel(view: View) {
        flipper.visibility = View.GONE
        if (currentSelectView != null) {
            currentSelectView!!.isSelected = false
        }
    }

    fun restoreDraft(fdm: ForumDraftModel) {
        // The voice view is restored only when the draft's car series is non-empty; cars and
        // keywords are restored independently and only when extra is present.
        val series = fdm.carSeries
        if (!TextUtils.isEmpty(series)) {
            voiceView.setVoice(fdm.carId, series)
        }

        val extra = fdm.extra
        if (extra != null && extra.cars != null) {
            rankView?.setVoteCars(extra.cars)
        }
        if (extra != null && extra.keywords != null) {
            rankView?.setVoteTexts(extra.keywords)
        }
    }

    fun updateVisibility(sendType: Int) {
        // each bit of the combined mask enables one toolbar entry
        val type = sendType and panelHeight and this.sendType
        setViewVisible(record_layout, (type and 1) == 1)
        // sendTagView may be null; setViewVisible then does nothing.
        setViewVisible(sendTagView, (type and 0x20) == 32)
        setViewVisible(emotion_layout, (type and 4) == 4)
        setViewVisible(at_layout, (type and 0x10) == 16)
        setViewVisible(rank_layout, (type and 8) == 8)
        setViewVisible(mTvAddImg, (type and 0x40) == 64)
    }

    private fun setViewVisible(view: View?, visible: Boolean) {
        view?.isVisible = visible
    }

    fun updateLocationText(context: Context) {
        // A cached city takes priority and is shown unselected; otherwise the text follows the
        // manager's state.
        val address = LocationCache.getString2(context, "pre_location_city", null)
        if (!TextUtils.isEmpty(address)) {
            locationText.isSelected = false
            locationText.text = address
        } else {
            // 2 locating, 3 failed; before any attempt the text offers to locate
            val state = LocationManager2.getInstance(context).state
            if (state == 2) {
                locationText.text = "正在定位中..."
            } else if (state == 3) {
                locationText.text = "失败,点击重试"
            } else {
                locationText.text = "添加当前城市"
            }
        }
    }
}
