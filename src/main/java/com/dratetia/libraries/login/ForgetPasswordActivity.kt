/*
 * First step of resetting a password: the user enters a phone number, which may be prefilled from
 * the "phone_number" extra. The toolbar's next item checks that the number is present and well
 * formed, then opens ResetPasswordActivity with it for a result. When that screen returns
 * RESULT_OK, this one finishes too. Analytics events are logged on opening, on next and on moving
 * on.
 */
package com.dratetia.libraries.login

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.core.view.MenuItemCompat

import com.dratetia.libraries.login.analytics.EventLogger
import com.dratetia.libraries.login.auth.PhoneValidator

/**
 * 忘记密码：输入手机号 → 下一步 → 跳转 ResetPasswordActivity
 */
class ForgetPasswordActivity : LoginBaseActivity() {

    /**
     * Assigned in initViews from the layout; the prefilled number is written here.
     */
    private var phoneEditText: EditText? = null

    override fun getLayoutId(): Int = R.layout.cllg_activity_forget_password

    public override fun initViews() {
        setupToolbar()
        phoneEditText = findViewById<EditText>(R.id.cllg_input_phone_et)


        if(!TextUtils.isEmpty(intent.getStringExtra("phone_number"))){
            phoneEditText?.setText(intent.getStringExtra("phone_number"))
        }
        EventLogger.trackEvent(this, "602_logreg", "忘记密码页")
    }

    private fun setupToolbar() {
        toolbar?.setTitle("重置密码")
        toolbar?.setDividerVisibility(View.VISIBLE)
        val nextItem = toolbar?.menu?.add(0, 0, 0, "下一步")
        nextItem?.let {
            MenuItemCompat.setShowAsAction(it, MenuItem.SHOW_AS_ACTION_ALWAYS)
            it.setOnMenuItemClickListener {
                EventLogger.trackEvent(this, "602_logreg", "忘记密码_下一步")
                validatePhoneAndProceed()
                // Returning true consumes the menu click.
                true
            }
        }
    }

    /**
     * Shows a centred toast and stays on the screen when the number is empty or rejected by
     * PhoneValidator.
     */
    private fun validatePhoneAndProceed() {
        val phone = phoneEditText?.text.toString()
        if (TextUtils.isEmpty(phone)) {
            showToast("输入手机号码为空")
            return
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            showToast("输入手机号码格式不对")
            return
        }
        openResetPassword(phone)
    }

    private fun openResetPassword(phone: String) {
        EventLogger.trackEvent(this, "602_logreg", "忘记密码_获取验证码")
        val intent = Intent(this, ResetPasswordActivity::class.java)
        intent.putExtra("phone_number", phone)
        // Request code 1; onActivityResult ignores the request code and reacts only to the result.
        startActivityForResult(intent, 1)
    }

    private fun showToast(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        // Centres the toast, shifted 50 px down.
        toast.setGravity(Gravity.CENTER, 0, 50)
        toast.show()
    }
    /**
     * Any result other than RESULT_OK, such as backing out of the reset screen, leaves the user
     * here to edit the number.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode != Activity.RESULT_OK){
            return
        }
        finish()
    }



}
