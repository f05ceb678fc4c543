/*
 * Builds argument bundles for two agreement dialogs and shows them one after the other before a
 * login. Each bundle carries a title, a string resource for the body, a short notice, and a list
 * of URL strings under "content_format_args". Accepting a dialog records that agreement through
 * CLPrivacyAgreement; declining either dialog calls showLogin instead.
 */
package com.dratetia.libraries.login.auth

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.login.R
import com.dratetia.support.privacy.CLPrivacyAgreement
import com.dratetia.support.privacy.CLPrivacyAgreementDialog

object ProtocolDialogHelper {
    /**
     * Public entry point for the user-agreement bundle, the same bundle the second dialog uses.
     */
    fun getUserProtocolBundle(context: Context): Bundle {
        return buildUserBundle(context)
    }

    private fun buildPrivacyBundle(context: Context): Bundle {
        val bundle = Bundle()
        bundle.putString("protocol_title", "示例平台隐私政策")
        bundle.putInt("protocol_content", R.string.cllg_dratetia_protocol)
        bundle.putString(
            "protocol_des",
            "如您同意此协议，请点击「同意」并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。"
        )
        // Two URLs go into this list, privacy first and then the user agreement, whereas the user
        // bundle carries only the user URL.
        val list = ArrayList<String>()
        list.add(context.resources.getString(R.string.cllg_privacy_protocol_url))
        list.add(context.resources.getString(R.string.cllg_user_protocol_url))
        bundle.putStringArrayList("content_format_args", list)
        return bundle
    }

    private fun buildUserBundle(context: Context): Bundle {
        val bundle = Bundle()
        bundle.putString("protocol_title", "示例平台用户注册协议")
        bundle.putInt("protocol_content", R.string.cllg_dratetia_user_protocol)
        bundle.putString("protocol_des", "如您同意此协议，请点击「同意」并开始使用我们的产品和服务。")
        val list = java.util.ArrayList<String>()
        list.add(context.resources.getString(R.string.cllg_user_protocol_url))
        bundle.putStringArrayList("content_format_args", list)
        return bundle
    }

    fun showProtocolDialog(activity: FragmentActivity, doLogin: () -> Unit, showLogin: () -> Unit) {
        // Privacy policy first, then the user agreement; login proceeds only after both are accepted
        CLPrivacyAgreementDialog.show(activity, buildPrivacyBundle(activity), { _, _ ->
            CLPrivacyAgreement.agreePrivacy(activity)

            // Privacy consent is already recorded by this point, so declining the user agreement
            // still leaves it stored.
            CLPrivacyAgreementDialog.show(activity, getUserProtocolBundle(activity), { _, _ ->
                CLPrivacyAgreement.agreeUserProtocol(activity)

                doLogin()
            }) { _, _ ->
                showLogin()
            }
        }) { _, _ ->
            showLogin()
        }
    }
}
