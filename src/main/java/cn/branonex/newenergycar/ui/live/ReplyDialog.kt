/*
 * Dialog for writing a reply. The confirm button sends replyText and the typed text through the
 * feed service's addComment and closes the dialog at once. ReplyCallback reports the outcome
 * later: on success it clears the input and posts a CityEventMarker on EventBus, and any other
 * result shows a failure toast.
 */
package cn.branonex.newenergycar.ui.live

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.event.CityEventMarker
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.utils.string
import cn.branonex.newenergycar.utils.getFeedService
import cn.branonex.newenergycar.utils.isEmpty
import cn.branonex.newenergycar.utils.showToast
import cn.branonex.newenergycar.utils.trackEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.greenrobot.eventbus.EventBus

class ReplyDialog : Dialog {

    private lateinit var cancelButton: ImageView
    private lateinit var confirmButton: TextView
    private lateinit var replyEditText: EditText

    /**
     * The caller must set this before confirming; while it is null, a confirm tap sends nothing
     * and the dialog stays open.
     */
    var replyText: String? = null

    constructor(context: Context?) : this(context, R.style.CustomTransparentDialog)

    /**
     * Views are bound during construction, so the lateinit fields are ready before the dialog is
     * shown.
     */
    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {
        initViews()
    }

    private fun initViews() {
        setContentView(R.layout.activity_live_reply)
        cancelButton = findViewById(R.id.cance_btn)
        confirmButton = findViewById(R.id.sure_btn)
        replyEditText = findViewById(R.id.reply_content_tv)
        cancelButton.setOnClickListener { dismiss() }
        confirmButton.setOnClickListener(ReplyClickListener())
    }

    inner class ReplyCallback(private val successCode: Int) : Callback<BaseResponse> {
        override fun onFailure(call: Call<BaseResponse>?, e: Throwable?) {
            Finished
            showToast("发表失败")
        }

        override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {
            val body = response?.body()

            when {
                body != null -> {

                    if (body.code == successCode) {
                        // The dialog is already dismissed by now, so clearing here means a
                        // reopened dialog starts empty.
                        replyEditText.setText("")
                        EventBus.getDefault().post(CityEventMarker())
                        return
                    } else {
                        Failed(if (body.message?.isNotEmpty() == true) body.message else "服务器异常，无法获取数据")
                    }
                }
                else -> {
                    Running
                }
            }
            // Reached for an error code or a null body; success returns before this line.
            showToast("发表失败")
        }

    }

    private inner class ReplyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The tap is tracked before the empty check, so empty submissions are counted too.
            context.trackEvent("event_live", "发评论")
            if ((replyEditText.isEmpty)) return
            replyText?.let {
                getFeedService().addComment(it, replyEditText.string)
                        .enqueue(ReplyCallback(1))
                // Dismisses right after enqueueing, without waiting for the response.
                dismiss()
            }
        }
    }

}
