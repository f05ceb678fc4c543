/*
 * Collects a phone number for account binding and checks it with the server before moving to the
 * bind screen. The toolbar's next item validates the input locally, then calls isValidPhone. Code
 * 1 opens BindPhoneActivity for types 1 and 2 or ThirdBindPhoneActivity with the OAuth model
 * otherwise, code 14 offers to change the number, and anything else shows an error. A RESULT_OK
 * from the bind screen is passed up and closes this one. The companion launchers supply the phone
 * or model extra plus the type.
 */
package com.dratetia.libraries.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.core.view.MenuItemCompat
import com.dratetia.libraries.clui.dialog.DialogFactory
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.login.api.LoginApi2
import com.dratetia.libraries.login.auth.PhoneValidator
import com.dratetia.libraries.login.model.FillUserInfoOpenOauthModel
import com.dratetia.libraries.login.model.LoginResponse
import com.dratetia.support.cldata.ApiFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhoneNumberActivity : LoginBaseActivity() {

    private var phoneEditText: EditText? = null

    private var loginType = 0 // 登录类型，透传给下一级页面

    override fun initViews() {
        val phone = intent.getStringExtra("phone")
        // Defaults to 1 when the "type" extra is absent; 1 and 2 choose BindPhoneActivity, any
        // other value ThirdBindPhoneActivity.
        loginType = intent.getIntExtra("type", 1)

        setupToolbar()

        phoneEditText = findViewById<View>(R.id.editView) as EditText

        // Prefills only when a non-empty phone was passed, as launchWithPhone does.
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText?.setText(phone)
        }
    }

    private fun setupToolbar() {
        val toolbar = toolbar
        toolbar?.setTitle("绑定手机号码")

        // Item id 0 in group 0; SHOW_AS_ACTION_ALWAYS keeps it in the bar rather than the
        // overflow, and the listener returns true to consume the click.
        val nextItem =
            toolbar?.menu?.add(0, 0, 0, "下一步")
        if (nextItem != null) {
            MenuItemCompat.setShowAsAction(nextItem, MenuItem.SHOW_AS_ACTION_ALWAYS)
            nextItem.setOnMenuItemClickListener {
                onNextMenuClicked()
                true
            }
        }
    }

    private fun onNextMenuClicked() {
        // Null text becomes "" so the empty check catches it.
        val phone = phoneEditText?.text?.toString() ?: ""
        if (TextUtils.isEmpty(phone)) {
            TipsUtils.showError(this, "请输入手机号码")
            return
        }

        if (!PhoneValidator.isValidPhone(phone)) {
            TipsUtils.showError(this, "手机号码格式错误")
            return
        }

        // Checked after PhoneValidator: a 10-digit string fails here even if the validator accepts
        // it, and both failures show the same message.
        if (phone.length != 11) {
            TipsUtils.showError(this, "手机号码格式错误")
            return
        }

        ApiFactory.create(LoginApi2::class.java).isValidPhone(phone)
            .enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    if (isAlive) {
                        return
                    }
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A null body gives a null code, which falls to the else branch with the
                        // fallback text.
                        when (body?.code) {
                            1 -> {
                                // 手机没有没有绑定其他账号
                                val intent = if (loginType == 1 ||
                                    loginType == 2
                                ) {
                                    // The bind screen gets the number and the type as extras.
                                    Intent(applicationContext, BindPhoneActivity::class.java)
                                        .apply {
                                            putExtra("phone", phone)
                                            putExtra("type", loginType)
                                        }
                                } else {
                                    // 第三方登录
                                    Intent(applicationContext, ThirdBindPhoneActivity::class.java)
                                        .apply {
                                            // The !! requires a "model" extra, so types other than
                                            // 1 and 2 must come through launchWithModel; the
                                            // model's phone is overwritten with the entered number
                                            // before forwarding.
                                            putExtra(
                                                "model",
                                                this@PhoneNumberActivity.intent.getParcelableExtra<FillUserInfoOpenOauthModel>(
                                                    "model"
                                                )!!.apply {
                                                    this.phone = phone
                                                }
                                            )
                                            putExtra(
                                                "type",
                                                loginType
                                            )
                                        }
                                }
                                // Request code 1 is the one onActivityResult checks.
                                startActivityForResult(intent, 1)
                            }
                            14 -> {
                                showPhoneBoundDialog()
                            }
                            else -> {
                                TipsUtils.showError(
                                    applicationContext,
                                    body?.msg ?: "网络异常"
                                )
                            }
                        }
                    } else {
                        // Non-2xx responses reuse onFailure with a null throwable to show the
                        // generic error.
                        onFailure(call, null)
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, e: Throwable?) {
                    TipsUtils.showError(
                        applicationContext,
                        "网络异常"
                    )
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.cllg_activity_sign_phone
    }

    private fun showPhoneBoundDialog() {
        val builder = DialogFactory.createBuilder(this)
        builder.setMessage(R.string.cllg_phone_number_had_bind_prompt)
        // Changing the number clears the field so the user can type another one.
        builder.setPositiveButton(R.string.cllg_change_phone_number) { dialog, which ->
            dialog.dismiss()
            phoneEditText?.setText("")
        }
        builder.setNegativeButton(R.string.cllg_cancel, DismissClickListener)
        builder.create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK for request 1 propagates; any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Stateless, so one shared instance serves as the cancel handler.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Starts without a model, so only types 1 and 2 can be used from here.
         */
        fun launchWithPhone(context: Context, phone: String, type: Int) {
            val intent = Intent(context, PhoneNumberActivity::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

        /**
         * Supplies the model that the branch for types other than 1 and 2 requires.
         */
        fun launchWithModel(
            context: Context,
            model: FillUserInfoOpenOauthModel,
            type: Int
        ) {
            val intent = Intent(context, PhoneNumberActivity::class.java)
            intent.putExtra("model", model)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
