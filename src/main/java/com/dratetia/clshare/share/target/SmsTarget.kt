/*
 * Opens the device's messaging app with a prefilled body made of the model's content and an
 * app-name suffix, or shows a toast when no app can handle it.
 */
package com.dratetia.clshare.share.target

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dratetia.clshare.R
import com.dratetia.clshare.share.ShareTarget
import com.dratetia.clshare.share.model.ShareModel

class SmsTarget(private val context: Context) : ShareTarget() {

    override fun share(model: ShareModel) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("sms:")
        // A null content is left out of the body.
        intent.putExtra("sms_body", (model.content ?: "") + "（来自" + context.getString(R.string.app_name) + "APP）")
        // Checking for a handler first avoids the exception startActivity throws when no activity
        // matches the intent.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "没有找到短信程序", Toast.LENGTH_SHORT).show()
        }
    }
}
