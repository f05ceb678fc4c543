/*
 * Shows a screen where the user edits their nickname and submits it. The OK button checks the text
 * and asks NickViewModel to set it. An observer on the view model's result shows loading or
 * failure. On success it stores the nickname through AccountHelper, posts a NickEvent on the
 * default EventBus and closes the screen.
 */
package com.dratetia.libraries.clcommunity.ui.send

import android.content.pm.ActivityInfo
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.extra.result.ViewState
import com.dratetia.libraries.clcommunity.ui.BaseActivity
import com.dratetia.libraries.clcommunity.ui.send.viewmodel.NickViewModel
import com.dratetia.libraries.clui.tips.TipsUtils
import account.AccountHelper
import org.greenrobot.eventbus.EventBus

class ChangeNickDialog : BaseActivity() {

    private lateinit var viewModel: NickViewModel
    private lateinit var edit: EditText

    override fun getLayoutId(): Int {
        return R.layout.clcom_change_nick
    }

    override fun initView() {
        // The view model is scoped to this activity, so the request and its result LiveData are
        // kept while the activity stays alive.
        viewModel = ViewModelProviders.of(this).get(NickViewModel::class.java)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Android 8.0 上不指定屏幕方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        edit = findViewById(R.id.nick_edit)
        findViewById<View>(R.id.nick_close).setOnClickListener { finish() }
        findViewById<View>(R.id.nick_ok).setOnClickListener {
            val s = edit.text.toString()
            // Only an empty string is rejected here; text made only of spaces passes.
            if (TextUtils.isEmpty(s)) {
                TipsUtils.show(it.context, "昵称不能为空")
                return@setOnClickListener
            }
            // The limit counts Kotlin string length in UTF-16 units, so 8 Chinese characters pass
            // and a 9th is rejected.
            if (s.length > 8) {
                TipsUtils.show(it.context, "昵称长度不能超过8个字")
                return@setOnClickListener
            }
            viewModel.setNick(s)
        }

        // The observer is bound to this activity's lifecycle, so it receives results only while
        // the activity is active.
        viewModel.getNickResult().observe(this, Observer { b ->
            b?.let {
                when (it.status) {
                    ViewState.Status.LOADING -> getTipDialog().showLoading("正在修改昵称")
                    ViewState.Status.FAILED -> getTipDialog().showFailure(it.message)
                    ViewState.Status.SUCCESS -> {
                        getTipDialog().cancel()
                        // The saved name is read from the field again when success arrives, not
                        // taken from the text that was submitted.
                        val s = edit.text.toString()
                        AccountHelper.saveNickname(this, s)
                        EventBus.getDefault().post(NickEvent(s))
                        finish()
                    }
                    else -> Unit
                }
            }
        })
    }
}
