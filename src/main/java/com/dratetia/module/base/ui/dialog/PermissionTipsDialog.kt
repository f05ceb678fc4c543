/*
 * Shows a non-cancelable dialog that displays only the permission rows matching the requested
 * permissions, and can replace each row's text with a caller-supplied description. newInstance
 * stores the permission array and the description map in the fragment arguments, then queues the
 * dialog through show. onCreateView inflates the layout and caches the row views,
 * onActivityCreated reads the arguments to set each row's visibility and text, and onStart sizes
 * the window. Tapping the go button dismisses the dialog and then notifies the listener, which the
 * caller can set on the returned instance.
 */
package com.dratetia.module.base.ui.dialog

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dratetia.module.base.ui.R

class PermissionTipsDialog : DialogFragment() {
    /**
     * Inflated only once: onCreateView inflates only while this is uninitialized, so a later call
     * returns the same view and the same cached rows.
     */
    private lateinit var contentView: View
    private lateinit var locationTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var goTextView: TextView
    private lateinit var cameraTextView: TextView
    private lateinit var voiceTextView: TextView
    private lateinit var storageTextView: TextView
    private lateinit var calendarTextView: TextView
    /**
     * Called after the go button's dismiss call; when null, the tap only dismisses the dialog.
     */
    var listener: ClickListener? = null

    companion object {
        @JvmStatic
        fun newInstance(permissions: Array<String>, descriptions: HashMap<String, String>?, fragmentManager: FragmentManager): PermissionTipsDialog {
            val dialog = PermissionTipsDialog()
            val bundle = Bundle()
            bundle.putStringArray("permissions", permissions)
            bundle.putSerializable("descriptions", descriptions)
            dialog.arguments = bundle
            dialog.show(fragmentManager)
            return dialog
        }

    }

    interface ClickListener {
        fun onClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.clui_dialogTipsTheme)
    }

    // 不可点击外部或按返回键关闭dialog
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCancelable = false
        // Either argument may be absent. Each block below is skipped on null or empty input, so an
        // empty permissions array leaves every row at its layout visibility.
        val permissions = arguments?.getStringArray("permissions")
        val descriptions = arguments?.getSerializable("descriptions") as? HashMap<String, String>

        permissions?.run {
            if (isNotEmpty()) {
                // A row that covers two permissions shows if either one is requested; for example,
                // an array holding only ACCESS_FINE_LOCATION still shows the location row.
                locationTextView.visibility = if (contains(Manifest.permission.ACCESS_COARSE_LOCATION) || contains(
                                Manifest.permission.ACCESS_FINE_LOCATION)) View.VISIBLE else View.GONE
                phoneTextView.visibility = if (contains(Manifest.permission.READ_PHONE_STATE)) View.VISIBLE else View.GONE
                cameraTextView.visibility = if (contains(Manifest.permission.CAMERA)) View.VISIBLE else View.GONE
                voiceTextView.visibility = if (contains(Manifest.permission.RECORD_AUDIO)) View.VISIBLE else View.GONE
                storageTextView.visibility = if (contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || contains(
                                Manifest.permission.READ_EXTERNAL_STORAGE)) View.VISIBLE else View.GONE
                calendarTextView.visibility = if (contains(Manifest.permission.READ_CALENDAR) || contains(Manifest.permission.WRITE_CALENDAR)) View.VISIBLE else View.GONE
            }
        }
        descriptions?.run {
            if (isNotEmpty()) {
                // For paired permissions the first key decides. If ACCESS_COARSE_LOCATION has an
                // entry, its text is used even when it is blank, and the ACCESS_FINE_LOCATION text
                // is read only when the coarse key is missing or maps to null.
                getOrElse(Manifest.permission.ACCESS_COARSE_LOCATION) { getOrElse(Manifest.permission.ACCESS_FINE_LOCATION) { "" } }.run {
                    // A blank description leaves the row's layout text in place. Text is set
                    // whether or not the row is visible.
                    if (this.isNotBlank()) {
                        locationTextView.text = this
                    }
                }
                getOrElse(Manifest.permission.READ_PHONE_STATE) { "" }.run {
                    if (this.isNotBlank()) {
                        phoneTextView.text = this
                    }
                }
                getOrElse(Manifest.permission.CAMERA) { "" }.run {
                    if (this.isNotBlank()) {
                        cameraTextView.text = this
                    }
                }
                getOrElse(Manifest.permission.WRITE_EXTERNAL_STORAGE) { getOrElse(Manifest.permission.READ_EXTERNAL_STORAGE) { "" } }.run {
                    if (this.isNotBlank()) {
                        storageTextView.text = this
                    }
                }
                getOrElse(Manifest.permission.READ_CALENDAR) { getOrElse(Manifest.permission.WRITE_CALENDAR) { "" } }.run {
                    if (this.isNotBlank()) {
                        calendarTextView.text = this
                    }
                }

                getOrElse(Manifest.permission.RECORD_AUDIO) { "" }.run {
                    if (this.isNotBlank()) {
                        voiceTextView.text = this
                    }
                }
            }
        }

        goTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Allowing state loss lets the tap dismiss the dialog even after the host has
                // saved its state.
                dismissAllowingStateLoss()
                listener?.onClicked()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // onActivityCreated and the click handler use the cached rows, so they need this block to
        // have run first.
        if (!this::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.clbase_dialog_home_permission, container, false)
            locationTextView = contentView.findViewById(R.id.home_permissions_dialog_location)
            phoneTextView = contentView.findViewById(R.id.home_permission_dialog_phone)
            goTextView = contentView.findViewById(R.id.home_permissions_dialog_go)
            cameraTextView = contentView.findViewById(R.id.home_permission_camera)
            voiceTextView = contentView.findViewById(R.id.home_permission_voice)
            storageTextView = contentView.findViewById(R.id.home_permission_storage)
            calendarTextView = contentView.findViewById(R.id.home_permission_calendar)
        }
        return contentView
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The width is 80% of the display width in pixels; a 1080-pixel-wide display gives an
            // 864-pixel-wide dialog. The height is left as the window had it.
            val dm = resources.displayMetrics
            val attributes = it.window?.attributes
            attributes?.width = (dm.widthPixels * 0.8f).toInt()
            attributes?.gravity = Gravity.CENTER
            it.window?.attributes = attributes
        }
    }

    fun show(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        // Any other fragment under the same class-name tag is removed in this transaction, so only one
        // of these dialogs is attached at a time.
        val fragment = fragmentManager.findFragmentByTag(PermissionTipsDialog::class.java.simpleName)
        if (fragment != null && fragment !== this) {
            transaction.remove(fragment)
        }
        // A dialog that is already added is only shown again, so it is never added twice under the
        // tag.
        if (isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, PermissionTipsDialog::class.java.simpleName)
        }
        // The transaction is applied asynchronously, not before this method returns. Allowing
        // state loss lets it commit after the host has saved its state.
        transaction.commitAllowingStateLoss()
    }
}
