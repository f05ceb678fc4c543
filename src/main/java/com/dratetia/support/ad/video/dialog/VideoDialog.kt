/*
 * Shows a title-less dialog with a close button and a go-on button, and the user can leave it only
 * through one of them. Each button dismisses the dialog first and then calls its optional
 * listener. showVideoDialog adds the fragment under the fixed tag "VideoDialog" after removing any
 * fragment already using that tag. onStart sizes the window to 80% of the screen width.
 */
package com.dratetia.support.ad.video.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dratetia.support.ad.R
import android.os.Bundle

class VideoDialog : DialogFragment() {

    var closeListener: View.OnClickListener? = null
    var goOnListener: View.OnClickListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Turns off back-press and outside-touch dismissal, so only the two buttons close the
        // dialog.
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, because the style applies only to a dialog built after this point.
        setStyle(STYLE_NO_TITLE, R.style.VideoDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.clad_dialog_video, container, false)
        // Dismisses before notifying, so the listener runs with the dialog already closing. A null
        // listener just closes the dialog.
        view.findViewById<TextView>(R.id.close).setOnClickListener {
            dismissAllowingStateLoss()
            closeListener?.onClick(it)
        }
        view.findViewById<TextView>(R.id.go_on).setOnClickListener {
            dismissAllowingStateLoss()
            goOnListener?.onClick(it)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val dm = resources.displayMetrics
            val params = this.attributes
            // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide. The height is
            // left as set by the window attributes.
            params.width = (dm.widthPixels * 0.8).toInt()
            params.gravity = Gravity.CENTER
            this.attributes = params
        }
    }

    fun showVideoDialog(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // Clearing the tag keeps a single "VideoDialog" fragment in this manager.
        fragmentManager.findFragmentByTag("VideoDialog")?.let {
            transaction.remove(it)
        }
        if (isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, "VideoDialog")
        }
        // Commits even after the host's state is saved, so the change can be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
