/*
 * Runs a withdrawal to an Alipay account. It reads the account, name and amount, checks them, then
 * asks the server for a verification code. When the server returns code 1, it opens a code dialog,
 * and the entered code is sent with the withdrawal request. The fields retIdx and phone are set
 * from the code response and read later by the dialog and the submit call. One progress dialog is
 * shown before the code request and is dismissed on each path that ends the flow.
 */
package cn.branonex.newenergycar.ui.user.wallet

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
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.ActivityUtils

class WalletWithdrawFragment : Fragment(), ContainerActivity.ToolbarHost {

    /**
     * Set from body.data.ret_idx when sendSms returns code 1 and sent with withdrawAlipay; on the
     * code-2631 path it keeps whatever value an earlier request left, or null.
     */
    var retIdx: String? = null
    /**
     * Shown in the verification dialog's subtitle; set together with retIdx.
     */
    var phone: String? = null

    /**
     * Read once from the "extra_max_balance" argument in onCreateView; it stays null when there
     * are no arguments or the key is absent.
     */
    var maxBalance: String? = null
        private set

    /**
     * Created on first use and reused, so only one progress dialog exists per fragment.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var balanceEt: EditText
    private lateinit var alipayNameEt: EditText
    private lateinit var alipayAccountEt: EditText
    private lateinit var balanceTv: TextView
    private lateinit var balanceAutoFillTv: TextView
    private lateinit var withdrawCashBtn: View
    /**
     * Replaced with a new dialog each time showCaptchaDialog runs.
     */
    private var captchaDialog: VerificationCodeDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wallet_withdraw, null)
        alipayAccountEt = view.findViewById(R.id.wallet_alipay_account)
        alipayNameEt = view.findViewById(R.id.wallet_alipay_name)
        balanceTv = view.findViewById(R.id.wallet_balance_tv)
        balanceAutoFillTv = view.findViewById(R.id.wallet_auto_fill_balance)
        balanceEt = view.findViewById(R.id.wallet_balance)
        withdrawCashBtn = view.findViewById(R.id.wallet_withdraw_cash)

        // Focuses the account field and forces the soft keyboard open so typing can start at once.
        alipayAccountEt.requestFocus()
        (inflater.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        arguments?.let {
            maxBalance = it.getString("extra_max_balance")
        }

        // The balance label is only filled when a non-empty max balance was passed.
        if (!TextUtils.isEmpty(maxBalance)) {
            balanceTv.text = String.format("钱包余额¥%s，", maxBalance)
        }

        setTitle("通过支付宝提现")
        onPostInit()
        // Must run after maxBalance is read from the arguments, because it decides whether the
        // button is enabled.
        setupWithdrawButton()
        return view
    }

    private fun setupWithdrawButton() {
        // A parse result of 0 or less, for example when maxBalance is null and the 0.0f default is
        // passed, disables the button and attaches no click listener.
        val maxBalanceFloat = DateParser.parseFloat(maxBalance, 0.0f)

        if (maxBalanceFloat <= 0) {
            withdrawCashBtn.isEnabled = false
        } else {
            withdrawCashBtn.setOnClickListener {
                // The trim predicate drops every character up to ' ' at both ends, so control
                // characters go too, not only spaces.
                val account = alipayAccountEt.text.toString().trim { it <= ' ' }
                val name = alipayNameEt.text.toString().trim { it <= ' ' }
                val balance = balanceEt.text.toString().trim { it <= ' ' }

                // Checks run in order and the first failure shows a tip and stops. ".5" fails the
                // leading-dot check, "0.00" matches an exact zero string, and "00" or "0.5" pass
                // those checks but parse below 1.0 and are rejected.
                if (TextUtils.isEmpty(account)) {
                    TipsUtils.show(activity, "请输入支付宝手机号或邮箱")
                } else if (TextUtils.isEmpty(name)) {
                    TipsUtils.show(activity, "请输入支付宝登记的姓名")
                } else if (TextUtils.isEmpty(balance)) {
                    TipsUtils.show(activity, "请输入提现金额")
                } else if (balance.startsWith(".")) {
                    TipsUtils.show(activity, "请输入正确的充值金额")
                } else if (TextUtils.equals("0", balance) || TextUtils.equals("0.0", balance)
                    || TextUtils.equals("0.00", balance) || TextUtils.equals("0.", balance)
                ) {
                    TipsUtils.show(activity, "请输入充值金额")
                } else if (DateParser.parseFloat(balance, 0.0f) < 1.0f) {
                    TipsUtils.show(activity, "提现必须大于等于1元")
                } else {
                    // This dialog stays up through the verification dialog and is only dismissed
                    // by a terminal response or by closing that dialog.
                    showProgressDialog("正在提交")
                    // Type "1" is the first request; the verification dialog can ask again with
                    // "1" or with "2".
                    requestCode("1")
                }
            }
        }

        // Copies the full balance into the amount field and puts the caret at its end.
        balanceAutoFillTv.setOnClickListener {
            if (maxBalance != null) {
                balanceEt.setText(maxBalance)
                balanceEt.setSelection(maxBalance!!.length)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun onPostInit() {
    }

    /**
     * 请求验证码
     */
    private fun requestCode(type: String) {
        ApiFactory.create(WithdrawApi::class.java).sendSms(type)
            .enqueue(object : retrofit2.Callback<VerifyResponse> {

                override fun onResponse(call: retrofit2.Call<VerifyResponse>, response: retrofit2.Response<VerifyResponse>) {
                    // A response that arrives after the activity is destroyed is dropped without
                    // touching the UI.
                    if (ActivityUtils.isDestroyed(activity)) {
                        return
                    }

                    val body = response.body()
                    if (body == null) {
                        TipsUtils.show(activity, "请求失败")
                        dismissProgressDialog()
                        return
                    }
                    // On code 1 the tip depends on type, then retIdx and phone are stored before
                    // the dialog that uses phone is built.
                    if (body.code == 1) {
                        if (TextUtils.equals("1", type)) {
                            TipsUtils.show(activity, "短信已发送")
                        } else {
                            TipsUtils.show(activity, "语音验证码已发送，请留意来电")
                        }
                        retIdx = body.data.ret_idx
                        phone = body.data.mobile

                        showCaptchaDialog()
                    } else {
                        // Code 2631 submits the withdrawal at once with a null code.
                        // dismissProgressDialog also runs here, and the submit response's own
                        // dismiss is harmless because it checks isShowing first.
                        if (body.code == 2631) {
                            submitWithdraw(null)
                        } else if (body.code == 9) {
                            TipsUtils.show(activity, "请求过于频繁，请稍后再试")
                        } else {
                            TipsUtils.show(activity, body.message)
                        }
                        dismissProgressDialog()
                    }
                }

                override fun onFailure(call: retrofit2.Call<VerifyResponse>, t: Throwable) {
                    TipsUtils.show(activity, "请求失败")
                    dismissProgressDialog()
                }
            })
    }

    private fun showCaptchaDialog() {
        // Throws if the fragment is no longer attached when the code response arrives.
        captchaDialog = VerificationCodeDialog(activity!!, R.style.clpay_notitlebar_verification_code_dialog)
        captchaDialog?.setPhone(String.format("已发送至 %s", phone))
        captchaDialog?.setCallback(object : DialogListener {
            // Both resend callbacks close the current dialog; a successful resend builds a new one
            // through showCaptchaDialog.
            override fun onAttach(view: View) {
                requestCode("1")
                captchaDialog?.dismiss()
            }

            override fun onOpen() {
                requestCode("2")
                captchaDialog?.dismiss()
            }

            // Closing the dialog abandons the flow, so the progress dialog is cleared here.
            override fun onClose() {
                captchaDialog?.dismiss()
                dismissProgressDialog()
            }

            // The entered code is passed straight to the withdrawal request.
            override fun onLink(captcha: String) {
                captchaDialog?.dismiss()
                submitWithdraw(captcha)
            }
        })
        captchaDialog?.show()
    }

    private fun submitWithdraw(msg: String?) {
        // The fields are read again at submit time, so edits made while the dialog was open are
        // what gets sent.
        val balance = balanceEt.text.toString().trim { it <= ' ' }
        val name = alipayNameEt.text.toString().trim { it <= ' ' }
        val account = alipayAccountEt.text.toString().trim { it <= ' ' }

        ApiFactory.create(WithdrawApi::class.java)
            .withdrawAlipay(balance, msg, retIdx, account, name)
            .enqueue(object : retrofit2.Callback<BaseResponse> {

                override fun onResponse(call: retrofit2.Call<BaseResponse>, response: retrofit2.Response<BaseResponse>) {
                    // Dismissed first so every outcome below leaves the progress dialog closed.
                    dismissProgressDialog()
                    val body = response.body()
                    if (body == null) {
                        TipsUtils.show(activity, "网络异常，请稍后再试！")
                        return
                    }
                    if (body.code == 1) {
                        // The host activity is finished, and the finished activity is still used
                        // as the context to open the success screen.
                        val act = activity!!
                        act.finish()
                        ContainerActivity.startFromActivity(act, WithdrawSuccessFragment::class.java, null)
                    } else {
                        // An empty server message falls back to the generic network tip.
                        if (!TextUtils.isEmpty(body.message)) {
                            TipsUtils.show(activity, body.message)
                        } else {
                            TipsUtils.show(activity, "网络异常，请稍后再试！")
                        }
                    }
                }

                override fun onFailure(call: retrofit2.Call<BaseResponse>, t: Throwable) {
                    dismissProgressDialog()
                    TipsUtils.show(activity, "网络异常，请稍后再试！")
                }
            })
    }

    private fun showProgressDialog(message: String) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
        }
        // Updates the message on the shared dialog before showing it, whether it is new or reused.
        progressDialog!!.setMessage(message)
        progressDialog!!.show()
    }

    private fun dismissProgressDialog() {
        // Any throwable from dismissing is swallowed, so the response callbacks can call this at
        // any point without crashing.
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (ignored: Throwable) {
        }
    }
}
