/*
 * Shows a ReplyToMeModel's admires count and admired flag on the holder's admireView and handles
 * taps on it. bind writes the text and the selected state and installs an AdmireClickListener.
 * After login succeeds, the listener calls the supplied admire callback with the intended new
 * state. It then changes the model's count and flag in place and redraws through updateAdmire. The
 * model object is kept by the listener, so later binds of the same model show the toggled values.
 */
package com.dratetia.libraries.clcommunity.ui.detail.reply.admire

import android.text.TextUtils
import android.view.View
import com.dratetia.libraries.clcommunity.util.contextOf
import com.dratetia.support.clchelunhelper.common.LoginUtils
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

object AdmireBinder {

    fun bind(model: ReplyToMeModel?, holder: AdmireViewHolder, admire: (admire: Boolean, tid: String, pid: String, view: View) -> Unit) {
        // With a null model nothing is written, so the view keeps its previous text, state and
        // listener.
        model?.let {
            holder.admireView.text = it.admires
            holder.admireView.isSelected = it.admired == 1
            holder.admireView.setOnClickListener(AdmireClickListener(it, holder, admire))
        }
    }

    private fun updateAdmire(holder: AdmireViewHolder, model: ReplyToMeModel) {
        holder.admireView.text = model.admires
        holder.admireView.isSelected = model.admired == 1
    }

    class AdmireClickListener(private val model: ReplyToMeModel, private val holder: AdmireViewHolder, private val admire: (admire: Boolean, tid: String, pid: String, view: View) -> Unit) : View.OnClickListener {

        override fun onClick(v: View) {
            LoginUtils.loginWithSuccess(holder.contextOf()) {
                // The first argument is computed before the flip: true means the reply is being
                // admired now.
                admire(model.admired == 0, model.tid, model.pid, v)
                // An empty or non-numeric count is treated as 0; for example, "12" with admired 0
                // becomes "13".
                var admires = if (!TextUtils.isEmpty(model.admires) && TextUtils.isDigitsOnly(model.admires)) model.admires.toInt() else 0
                admires += if (model.admired == 0) 1 else -1
                model.admires = admires.toString()
                // Any nonzero admired value counts as admired and becomes 0.
                model.admired = if (model.admired != 0) 0 else 1
                updateAdmire(holder, model)
            }
        }
    }
}
