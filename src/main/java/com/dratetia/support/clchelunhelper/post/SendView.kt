/*
 * Drives a bottom bar for one topic. Tapping the input opens the reply screen, the like icon
 * toggles the admire state and count, and the collect icon adds or removes a favorite through
 * PostApi. setModel supplies the TopicModel that every action reads and changes in place, and
 * setViewModel must run before a like tap. A like change is applied at once, and the icon then
 * stays disabled until the ViewModel's LiveData emits and updateAdmire re-enables it. Each tap
 * acts inside LoginGuard.guard and goes on only when LoginChecker.check returns false.
 */
package com.dratetia.support.clchelunhelper.post

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.support.clad.util.NumberUtils
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.api.PostApi
import com.dratetia.support.clchelunhelper.event.AdmireRequest
import com.dratetia.support.clchelunhelper.util.LoginGuard
import com.dratetia.support.clchelunhelper.model.TopicModel
import com.dratetia.support.clchelunhelper.model.response.ApiResponse
import com.dratetia.support.clchelunhelper.post.event.FavoriteEvent
import com.dratetia.support.clchelunhelper.post.vm.ManagerViewModel
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.cldata.ApiFactory

import org.greenrobot.eventbus.EventBus

/**
 * mCtx is kept because the reply and collect paths use it as the hosting Activity or
 * FragmentActivity.
 */
class SendView @JvmOverloads constructor(
    private val mCtx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mCtx, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Public, and this class sets no listener on it.
     */
    lateinit var mReplyLayout: View
    private lateinit var collectView: View
    private lateinit var mAdmireBottom: ImageView
    private lateinit var mAdmireTv: TextView
    private lateinit var mInputEt: TextView
    /**
     * Null until setModel; while null, like, reply and collect taps send nothing.
     */
    private var model: TopicModel? = null
    private val postApi: PostApi
    /**
     * Created on the first collect tap and reused after that; the favorite callbacks reach it
     * through the outer view.
     */
    private var loadingDialog: TipsDialog? = null

    /**
     * setViewModel must assign this before the like icon is tapped, or onAdmireClick throws on the
     * uninitialized property.
     */
    private lateinit var viewModel: ManagerViewModel

    fun setHint(s: String) {
        mInputEt.hint = s
    }

    init {
        initViews()
        postApi = ApiFactory.create(PostApi::class.java)
    }

    private fun initViews() {
        View.inflate(context, R.layout.ch_row_send_view, this)
        mReplyLayout = findViewById(R.id.comment_icon_iv)
        mAdmireBottom = findViewById(R.id.zan_icon_iv)
        mInputEt = findViewById(R.id.send_input_et)
        mAdmireTv = findViewById(R.id.zan_icon_num)
        collectView = findViewById(R.id.collect_icon_iv)

        collectView.setOnClickListener(this)
        mAdmireBottom.setOnClickListener(this)
        mInputEt.setOnClickListener(this)
    }

    /**
     * The ViewModel is scoped to this fragment, so views under the same fragment share one
     * instance. Each non-null emission goes through updateAdmire and, with a model set, is
     * rebroadcast as a FavoriteEvent carrying the count updateAdmire may have just changed.
     */
    fun setViewModel(fragment: Fragment) {
        viewModel = ViewModelProviders.of(fragment).get(ManagerViewModel::class.java)
        viewModel.getCount().observe(fragment, Observer {
            it?.also { is_admire ->
                updateAdmire(is_admire)
                model?.also {
                    EventBus.getDefault().post(FavoriteEvent(it.tid, is_admire, it.admires))
                }
            }
        })
    }

    /**
     * Same as the Fragment overload, but scoped to the activity.
     */
    fun setViewModel(fragment: FragmentActivity) {
        viewModel = ViewModelProviders.of(fragment).get(ManagerViewModel::class.java)
        viewModel.getCount().observe(fragment, Observer {
            it?.also { is_admire ->
                updateAdmire(is_admire)
                model?.also {
                    EventBus.getDefault().post(FavoriteEvent(it.tid, is_admire, it.admires))
                }
            }
        })
    }

    /**
     * The guard skips a value already held in model.is_admire, so an observer echo of a state
     * applied here changes nothing but re-enabling the button. With no model, every value passes.
     */
    private fun updateAdmire(i1: Int) {
        // Example from a tap: with is_admire 0 and admires "5", i1 1 gives i2 6, so the model
        // becomes "6" and 1; a later echo of 1 then fails this check.
        if (model == null || i1 != model?.is_admire) {
            var i2 = if (i1 == 1) {
                NumberUtils.toInt(model?.admires) + 1
            } else {
                NumberUtils.toInt(model?.admires) - 1
            }
            // Unliking a count of zero would give -1, so it is held at 0.
            if (i2 < 0) {
                i2 = 0
            }
            model?.apply {
                this.admires = i2.toString()
                this.is_admire = i1
            }

            setZanImageResource(i1)
            postAdmireEvent()

            val admire = NumberUtils.toIntOrDefault(model?.admires, 0)
            if (admire == 0) {
                mAdmireTv.setVisibility(View.GONE)
            } else {
                mAdmireTv.setVisibility(View.VISIBLE)
                mAdmireTv.setText(if (admire > 1000) "999" else admire.toString() + "")
            }
        }
        // This re-enables the button that onAdmireClick disabled. It runs whether or not the
        // guard above passes.
        mAdmireBottom.setEnabled(true)
    }

    fun setModel(model: TopicModel) {
        this.model = model
        refreshAdmireView()
    }

    /**
     * Returns early without a model. Because it applies the type rule, setModel alone can hide the
     * whole bar.
     */
    private fun refreshAdmireView() {
        val model = model ?: return

        mAdmireBottom.isSelected = model.is_admire == 1
        setTypeVisibility(model.type.toString())
        val admire = NumberUtils.toIntOrDefault(model.admires, 0)
        if (admire == 0) {
            mAdmireTv.setVisibility(View.GONE)
        } else {
            mAdmireTv.setVisibility(View.VISIBLE)
            mAdmireTv.setText(if (admire > 1000) "999" else admire.toString() + "")
        }
    }

    fun setTypeVisibility(typeS: String) {
        val type = NumberUtils.toInt(typeS)
        // Kotlin's `and` binds tighter than <=, so bit 32 decides. A type of 34 has it set, which
        // disables the input and hides the whole bar; a type of 2 shows the bar.
        if (type and 32 <= 0) { //type & 32 != 32
            mInputEt.isEnabled = true
            visibility = View.VISIBLE
        } else {
            mInputEt.isEnabled = false
            visibility = View.GONE
        }
    }

    /**
     * Only the collect, like and input views register this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.collect_icon_iv -> {
                onCollectClick()
            }
            R.id.zan_icon_iv -> {
                onAdmireClick(v)
            }
            R.id.send_input_et -> {
                openSendDialog()
            }
        }
    }

    private fun openSendDialog() {
        LoginGuard.guard(mCtx) {
            // The cast requires the view to sit inside a FragmentActivity; a true result from
            // LoginChecker keeps the reply screen closed.
            if (!LoginChecker.check(mCtx, (mCtx as FragmentActivity).supportFragmentManager)) {
                model?.apply {
                    SendTopicDialogActivity.start(mCtx as Activity, this.tid, null, this.forum_name, null, null, 0, 0)
                }
            }
        }
    }

    /**
     * A function object, so LoginGuard.guard can run it later; it reads model and loadingDialog
     * from the outer view only when it is invoked.
     */
    private inner class FavoriteToggleAction : () -> Unit {
        override fun invoke() {
            onFavoriteClick()
        }

        private fun onFavoriteClick() {
            if (!LoginChecker.check(context, (context as FragmentActivity).supportFragmentManager)) {
                model?.apply {
                    // is_favorited 1 means the topic is already collected, so the tap removes it;
                    // any other value adds it.
                    if (this.is_favorited == 1) {
                        loadingDialog?.showLoading("正在取消收藏")
                        postApi.cancelFavorite(this.tid, 1)
                            .enqueue(FavoriteCancelCallback(this))
                    } else {
                        loadingDialog?.showLoading("正在收藏")
                        // Each callback holds the model as it stood at tap time, so calling
                        // setModel before the reply arrives does not redirect the flip.
                        postApi.addFavorite(this.tid, 1)
                            .enqueue(FavoriteAddCallback(this))
                    }
                }
            }
        }

        private inner class FavoriteAddCallback(private val topicModel: TopicModel) :
            Callback<ApiResponse> {

            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>?) {
                // A null response changes nothing and leaves the loading dialog as it was.
                if (response != null) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        body?.takeIf { it.code == 1 }?.apply {
                            loadingDialog?.showSuccess("收藏成功")
                            // The state flips only after the server returns code 1, so a failed
                            // add leaves the icon untouched.
                            topicModel.is_favorited = 1 - topicModel.is_favorited
                            collectView.isSelected = topicModel.is_favorited == 1
                        } ?: kotlin.run {
                            body?.msg
                            loadingDialog?.showFailure()
                        }
                    } else {
                        loadingDialog?.showFailure()
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                loadingDialog?.showFailure()
            }
        }

        private inner class FavoriteCancelCallback(private val topicModel: TopicModel) :
            Callback<ApiResponse> {

            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>?) {
                if (response != null) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        body?.takeIf { it.code == 1 }?.apply {
                            loadingDialog?.showSuccess("取消收藏成功")
                            // Unlike the add path, this one closes the dialog right after the
                            // success message.
                            loadingDialog?.cancel()
                            topicModel.is_favorited = 1 - topicModel.is_favorited
                            collectView.isSelected = topicModel.is_favorited == 1
                        } ?: kotlin.run {
                            body?.msg
                            loadingDialog?.showFailure()
                        }
                    } else {
                        loadingDialog?.showFailure()
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                loadingDialog?.showFailure()
            }
        }
    }

    private fun onCollectClick() {
        if (loadingDialog == null) {
            loadingDialog = TipsDialog(mCtx)
        }
        LoginGuard.guard(context, FavoriteToggleAction())
    }

    /**
     * Applies the new state locally so the count moves at once, and tells the ViewModel about it.
     */
    private fun onAdmireClick(view: View) {
        LoginGuard.guard(view.context) {
            if (!LoginChecker.check(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                model?.also {
                    mAdmireBottom.isEnabled = false
                    // Chooses by the state before the flip: an admired topic is cleared, any other
                    // is marked.
                    if (it.is_admire == 1) {
                        viewModel.clearStatus(it.tid)
                    } else {
                        viewModel.refreshStatus(it.tid)
                    }
                    val i1 = 1 - it.is_admire
                    // Here the guard in updateAdmire always passes, because i1 differs from
                    // is_admire. That call also re-enables the icon, so the last line disables it
                    // again until the ViewModel emits.
                    updateAdmire(i1)
                    it.is_admire = i1
                    mAdmireBottom.isEnabled = false
                }
            }
        }
    }

    /**
     * Reports the model's current state; with no model, tid and admires are null and isAdmire is
     * false.
     */
    fun postAdmireEvent() {
        val admireRequest = AdmireRequest().apply {
            type = 3002
            tid = model?.tid
            admires = model?.admires
            isAdmire = model?.is_admire == 1
        }
        EventBus.getDefault().post(admireRequest)
    }

    private fun setZanImageResource(i1: Int) {
        mAdmireBottom.isSelected = i1 == 1
    }
}
