package com.dratetia.support.privacy

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.clprotocol.ProtocolDialogLinkSpan

/**
 * The agreement dialog: a document's title, its text and a closing line, with "同意" and "不同意".
 * The bundle gives "protocol_title", "protocol_content" (a string resource whose format arguments
 * "content_format_args" fills in; its HTML links open in the browser module) and "protocol_des".
 * It cannot be dismissed without an answer.
 */
object CLPrivacyAgreementDialog {

    @JvmStatic
    fun show(
        activity: FragmentActivity,
        bundle: Bundle,
        onAgree: DialogInterface.OnClickListener,
        onDisagree: DialogInterface.OnClickListener
    ): AlertDialog? {
        if (activity.isFinishing) {
            return null
        }
        val contentRes = bundle.getInt("protocol_content")
        val args = bundle.getStringArrayList("content_format_args") ?: arrayListOf<String>()
        val message = SpannableStringBuilder()
        if (contentRes != 0) {
            val html = activity.getString(contentRes, *args.toTypedArray())
            val content = SpannableStringBuilder(Html.fromHtml(html))
            content.getSpans(0, content.length, URLSpan::class.java).forEach { us ->
                content.setSpan(ProtocolDialogLinkSpan(us.url), content.getSpanStart(us), content.getSpanEnd(us), content.getSpanFlags(us))
                content.removeSpan(us)
            }
            message.append(content)
        }
        bundle.getString("protocol_des")?.takeIf { it.isNotEmpty() }?.let {
            if (message.isNotEmpty()) message.append("\n\n")
            message.append(it)
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(bundle.getString("protocol_title"))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("同意", onAgree)
            .setNegativeButton("不同意", onDisagree)
            .create()
        dialog.show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        return dialog
    }
}
