/*
 * Withdraws wallet balance to a WeChat account. The balance comes from the fragment arguments, the
 * name row runs WeChat authorization to fill nickname and openid, and the button checks the typed
 * amount before it requests a verification code. A successful code reply stores ret_idx and mobile
 * and opens a code dialog, and entering a code calls submitWithdraw with that code, retIdx and
 * openid. A single progressDialog covers the whole flow and is closed by hideProgress at each
 * place the flow ends.
 */
package cn.branonex.newenergycar.ui.user.wallet

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.api.WithdrawApi
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.wallet.VerifyResponse
import cn.branonex.newenergycar.ui.ContainerActivity
import cn.branonex.newenergycar.utils.DateParser
import com.dratetia.clpay.callback.DialogListener
import com.dratetia.clpay.view.VerificationCodeDialog
import com.dratetia.clshare.auth.ShareListener
import com.dratetia.clshare.auth.ShareManager
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.ActivityUtils

class WechatWithdrawFragment : Fragment(), ContainerActivity.ToolbarHost {
    /**
     * Filled by authorizeWechat or the public setters; the button refuses to go on while openid is
     * empty.
     */
    private var nickname: String? = null

    private var openid: String? = null

    /**
     * Raw string from the "extra_max_balance" argument. It is shown as the balance and used by
     * auto-fill, and when it parses to 0 or less (parse failure falls back to 0F) the button is
     * disabled.
     */
    private var maxBalance: String? = null

    /**
     * Created on first use and then reused, so every showProgress and hideProgress call acts on
     * the same dialog.
     */
    private var progressDialog: ProgressDialog? = null

    private var captchaDialog: VerificationCodeDialog? = null

    /**
     * mobile and retIdx are overwritten by each successful sendSms reply; mobile is shown in the
     * code dialog and retIdx is sent with the withdrawal.
     */
    private var mobile: String? = null

    private var retIdx: String? = null

    /**
     * Assigned in onCreateView; reading any of these earlier throws because they are lateinit.
     */
    private lateinit var wechateNameRow: View
    private lateinit var wechateNameTv: TextView
    private lateinit var balanceTv: TextView
    private lateinit var balanceAutoFillTv: TextView
    private lateinit var balanceEt: EditText
    private lateinit var withdrawCashBtn: View

    private fun showProgress(msg: String?) {
        if (null == progressDialog) {
            progressDialog = ProgressDialog(activity)
        }
        progressDialog?.setMessage(msg)
        progressDialog?.show()
    }

    /**
     * Called once from onCreateView after maxBalance is read. For example, a balance of "0.00"
     * parses to 0F, so the button gets no listener at all.
     */
    private fun bindListeners() {
        wechateNameRow.setOnClickListener { authorizeWechat() }
        if (DateParser.parseFloat(maxBalance, 0F) <= 0) {
            withdrawCashBtn.isEnabled = false
        } else {
            withdrawCashBtn.setOnClickListener {
                // The trim predicate drops spaces and control characters at both ends.
                val input = balanceEt.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(openid)) {
                    TipsUtils.show(activity, "请先绑定微信帐号")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(input)) {
                    TipsUtils.show(activity, "请输入提现金额")
                    return@setOnClickListener
                }
                // Input such as ".5" is rejected here, before any parsing.
                if (input.startsWith(".")) {
                    TipsUtils.show(activity, "请输入正确的充值金额")
                    return@setOnClickListener
                }
                // These exact zero spellings only show a prompt and send nothing. Other text is
                // parsed: "0.5" gives 0.5F and is rejected below, while "1" passes.
                if (TextUtils.equals("0", input) || TextUtils.equals("0.0", input) || TextUtils.equals("0.00", input) || TextUtils.equals("0.", input)) {
                    TipsUtils.show(activity, "请输入充值金额")
                } else {
                    if (DateParser.parseFloat(input, 0F) < 1F) {
                        TipsUtils.show(activity, "提现必须大于等于1元")
                        return@setOnClickListener
                    }
                    // The progress dialog stays up through the code request and the code dialog.
                    // It is closed by an error branch, by onClose, or by the withdrawal reply.
                    showProgress("正在提交")
                    sendVerifyCode("1")
                }
            }
        }

        // Copies the full balance into the field and puts the cursor at its end.
        balanceAutoFillTv.setOnClickListener {
            maxBalance?.let { withdraw ->
                balanceEt.setText(withdraw)
                balanceEt.setSelection(withdraw.length)
            }
        }
    }

    @SuppressLint("PrivateResource")
    private fun showCaptchaDialog() {
        // activity!! throws if the fragment is detached. Each call builds a new dialog and
        // replaces the old reference, so the callbacks below dismiss the current one.
        captchaDialog = VerificationCodeDialog(activity!!, R.style.DialogTransparent).apply {
            setPhone(String.format("已发送至 %s", mobile))
            setCallback(object : DialogListener {
                // Asks for a voice code and dismisses this dialog; a successful reply opens a
                // fresh one.
                override fun onOpen() {
                    sendVerifyCode("2")
                    captchaDialog?.dismiss()
                }

                // Dismisses first so the entered code is submitted only once from this dialog.
                override fun onLink(captcha: String) {
                    captchaDialog?.dismiss()
                    submitWithdraw(captcha)
                }

                // Closing the dialog ends the flow, so the progress dialog is hidden here.
                override fun onClose() {
                    captchaDialog?.dismiss()
                    hideProgress()
                }

                // Requests a new SMS code the same way onOpen requests a voice code.
                override fun onAttach(view: View) {
                    sendVerifyCode("1")
                    captchaDialog?.dismiss()
                }
            })
        }
        captchaDialog?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cl_energy_fragment_wallet_wechat_withdraw, null)
        wechateNameRow = view.findViewById(R.id.wallet_wechate_name_row)
        wechateNameTv = view.findViewById(R.id.wallet_wechate_name)
        balanceTv = view.findViewById(R.id.wallet_balance_tv)
        balanceAutoFillTv = view.findViewById(R.id.wallet_auto_fill_balance)
        balanceEt = view.findViewById(R.id.wallet_balance)
        withdrawCashBtn = view.findViewById(R.id.wallet_withdraw_cash)
        // Focuses the amount field and forces the soft keyboard open as soon as the view is built.
        balanceEt.requestFocus()
        val imm = inflater.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        arguments?.let {
            maxBalance = it.getString("extra_max_balance")
        }
        // The label is set only for a non-empty value; for example, "12.50" shows as 钱包余额¥12.50，.
        maxBalance?.let {
            if (!TextUtils.isEmpty(it)) {
                balanceTv.text = String.format("钱包余额¥%s，", it)
            }
        }
        setTitle("通过微信提现")
        placeholder()
        bindListeners()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 发送验证码：type 为 "1" 时发短信，为 "2" 时发语音
     */
    private fun sendVerifyCode(type: String) {
        val api = ApiFactory.create(WithdrawApi::class.java)
        api.sendSms(type).enqueue(object : retrofit2.Callback<VerifyResponse> {
            override fun onResponse(call: retrofit2.Call<VerifyResponse>, response: retrofit2.Response<VerifyResponse>) {
                // Ignores the reply once the host activity is destroyed.
                if (ActivityUtils.isDestroyed(activity)) return
                // A null body, as with a non-success HTTP status, shows a generic failure tip.
                val resp = response.body() ?: run {
                    TipsUtils.show(activity, "请求失败")
                    hideProgress()
                    return
                }
                if (resp.code == 1) {
                    if (TextUtils.equals("1", type)) {
                        TipsUtils.show(activity, "短信已发送")
                    } else {
                        TipsUtils.show(activity, "语音验证码已发送，请留意来电")
                    }
                    // These are kept for the dialog text and for submitWithdraw.
                    retIdx = resp.data.ret_idx
                    mobile = resp.data.mobile
                    showCaptchaDialog()
                } else {
                    // Code 2631 skips the code dialog and submits with a null code. hideProgress
                    // below runs as soon as that request is queued, before its reply arrives.
                    if (resp.code == 2631) {
                        submitWithdraw(null)
                    } else if (resp.code == 9) {
                        TipsUtils.show(activity, "请求过于频繁，请稍后再试")
                    } else {
                        TipsUtils.show(activity, resp.message)
                    }
                    hideProgress()
                }
            }

            override fun onFailure(call: retrofit2.Call<VerifyResponse>, t: Throwable) {
                TipsUtils.show(activity, "请求失败")
                hideProgress()
            }
        })
    }

    /**
     * Public setters let a caller preset the account and code data; a non-empty openid is enough
     * to pass the button's account check.
     */
    fun setOpenid(openid: String?) {
        this.openid = openid
    }

    fun getNickname(): String? {
        return nickname
    }

    fun getOpenid(): String? {
        return openid
    }

    fun setNickname(nickname: String?) {
        this.nickname = nickname
    }

    fun setMobile(mobile: String?) {
        this.mobile = mobile
    }

    fun setRetIdx(retIdx: String?) {
        this.retIdx = retIdx
    }

    /**
     * Does nothing if the activity is already destroyed. The result counts as success only when
     * the returned bundle has a non-empty access_token, and then the nickname is shown in the row.
     */
    private fun authorizeWechat() {
        if (ActivityUtils.isDestroyed(activity)) return
        showProgress("获取微信授权")
        ShareManager.getInstance().startShare(activity, 4, object : ShareListener {
            override fun onComplete(data: Bundle?) {
                if (null != data && !TextUtils.isEmpty(data.getString("access_token"))) {
                    nickname = data.getString("nickname")
                    openid = data.getString("openid")
                    wechateNameTv.text = getNickname()
                } else {
                    TipsUtils.show(activity, "授权失败")
                }
                hideProgress()
            }

            override fun onCancel() {
                hideProgress()
                TipsUtils.show(activity, "取消")
            }

            override fun onError(err: Int, errMsg: String) {
                hideProgress()
                TipsUtils.show(activity, "授权出错," + "错误码：" + err + ",请重试")
            }
        })
    }

    /**
     * runCatching swallows any exception from dismiss, for example one thrown when the dialog's
     * window is already gone.
     */
    private fun hideProgress() {
        kotlin.runCatching {
            progressDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    private fun submitWithdraw(safeCode: String?) {
        // The amount is read again at submit time, so any edit made while the code dialog was open
        // changes what is sent.
        val input = balanceEt.text.toString().trim { it <= ' ' }
        ApiFactory.create(WithdrawApi::class.java)
            .withdrawWeixin(input, safeCode, retIdx, openid)
            .enqueue(object : retrofit2.Callback<BaseResponse> {
                override fun onResponse(call: retrofit2.Call<BaseResponse>, response: retrofit2.Response<BaseResponse>) {
                    // Progress is hidden before the reply is checked, so every result path has
                    // already closed it.
                    hideProgress()
                    val resp = response.body() ?: run {
                        TipsUtils.show(activity, "网络异常，请稍后再试！")
                        return
                    }
                    if (resp.code == 1) {
                        // On success the success screen is started and the current activity is
                        // finished, so Back does not return to this form.
                        ContainerActivity.startFromActivity(activity!!, WithdrawSuccessFragment::class.java)
                        activity!!.finish()
                    } else {
                        // Shows the server's message when present, otherwise a generic network
                        // message.
                        if (!TextUtils.isEmpty(resp.message)) {
                            TipsUtils.show(activity, resp.message)
                        } else {
                            TipsUtils.show(activity, "网络异常，请稍后再试！")
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<BaseResponse>, t: Throwable) {
                    hideProgress()
                    TipsUtils.show(activity, "网络异常，请稍后再试！")
                }
            })
    }

    private fun placeholder() {
    }
}
