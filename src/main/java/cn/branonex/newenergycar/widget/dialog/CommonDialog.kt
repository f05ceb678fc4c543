/*
 * Shows a confirm dialog whose texts come from a Bundle filled by the nested Builder. Builder.show
 * creates a fresh instance and hands it the Bundle and both callbacks. showInternal then commits
 * it under the class name tag, after removing any fragment already under that tag. onCreateView
 * inflates the layout once and binds the Bundle to the views, and onStart then sets the window
 * width and blocks dismissal by outside touches. Either button dismisses the dialog before running
 * its callback.
 */
package cn.branonex.newenergycar.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.branonex.newenergycar.R

class CommonDialog : DialogFragment() {

    private lateinit var contentView: View
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var descTextView: TextView
    private lateinit var positiveButtonTextView: TextView
    private lateinit var negativeButtonTextView: TextView
    /**
     * Set only by Builder.show on the instance it creates, not stored in the arguments Bundle. A
     * null callback means the button just dismisses.
     */
    private var positiveCallback: (() -> Unit)? = null
    private var negativeCallback: (() -> Unit)? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is created, which is when the style takes effect.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Later onCreateView calls return the same view, so lookups, texts and click listeners are
        // bound only the first time.
        if (!::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.common_dialog, container, false)
            initViews()
            bindArguments()
        }
        return contentView
    }

    private fun initViews() {
        titleTextView = contentView.findViewById(R.id.common_dialog_title)
        contentTextView = contentView.findViewById(R.id.common_dialog_content)
        descTextView = contentView.findViewById(R.id.common_dialog_desc)
        positiveButtonTextView = contentView.findViewById(R.id.common_dialog_positive_btn)
        negativeButtonTextView = contentView.findViewById(R.id.common_dialog_negative_btn)
    }

    private fun bindArguments() {
        arguments?.getCharSequence("titleText")?.let { title -> titleTextView.text = title }
        arguments?.getCharSequence("contentText")?.let { content -> contentTextView.text = content }
        arguments?.getInt("contentGravity")?.let { gravity -> contentTextView.gravity = gravity }
        // Without descText the description view is removed from the layout entirely rather than
        // shown empty.
        if (arguments?.getCharSequence("descText") != null) {
            arguments?.getCharSequence("descText")?.let { desc -> descTextView.text = desc }
        } else {
            descTextView.visibility = View.GONE
        }
        arguments?.getInt("descGravity")?.let { gravity -> descTextView.gravity = gravity }
        arguments?.getCharSequence("positiveButtonText")
            ?.let { positiveText -> positiveButtonTextView.text = positiveText }
        arguments?.getCharSequence("negativeButtonText")
            ?.let { negativeText -> negativeButtonTextView.text = negativeText }
        // Defaults to true, so the negative button stays visible unless the key is stored as
        // false.
        arguments?.getBoolean("showNegativeButton", true)?.let { show ->
            if (show) {
                negativeButtonTextView.visibility = View.VISIBLE
            } else {
                negativeButtonTextView.visibility = View.GONE
            }
        }

        positiveButtonTextView.setOnClickListener {
            // The dismiss is requested before the callback runs, and it goes ahead even if the
            // state is already saved.
            dismissAllowingStateLoss()
            positiveCallback?.invoke()
        }
        negativeButtonTextView.setOnClickListener {
            dismissAllowingStateLoss()
            negativeCallback?.invoke()
        }
    }

    /**
     * Each setter writes into one Bundle or stores a callback, then returns the builder for
     * chaining. Repeated calls for the same key keep the last value.
     */
    class Builder {
        private var positiveCallback: (() -> Unit)? = null
        private var negativeCallback: (() -> Unit)? = null
        private val arguments: Bundle = Bundle()

        fun setTitle(title: CharSequence): Builder {
            arguments.putCharSequence("titleText", title)
            return this
        }

        fun setContent(content: CharSequence): Builder {
            arguments.putCharSequence("contentText", content)
            return this
        }

        fun setPositiveText(text: CharSequence): Builder {
            arguments.putCharSequence("positiveButtonText", text)
            return this
        }

        fun setNegativeText(text: CharSequence): Builder {
            arguments.putCharSequence("negativeButtonText", text)
            return this
        }

        fun setPositiveCallback(block: () -> Unit): Builder {
            positiveCallback = block
            return this
        }

        fun setNegativeCallback(block: () -> Unit): Builder {
            negativeCallback = block
            return this
        }

        fun show(manager: FragmentManager) {
            CommonDialog().apply {
                arguments = this@Builder.arguments
                positiveCallback = this@Builder.positiveCallback
                negativeCallback = this@Builder.negativeCallback
            }.run {
                showInternal(manager)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        dialog?.window?.run {
            val attr = attributes
            // Width is the screen width less 100 dp, e.g. 1080 px at density 3 gives 1080 - 300 =
            // 780 px.
            attr.width = (displayMetrics.widthPixels - 100 * displayMetrics.density).toInt()
            attr.gravity = Gravity.CENTER
            attributes = attr
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun showInternal(manager: FragmentManager) {
        manager.beginTransaction().apply {
            val fragment =
                manager.findFragmentByTag(CommonDialog::class.java.canonicalName)
            if (fragment != null) {
                remove(fragment)
            }
            // A dialog created by Builder.show is not yet added, so it takes the add path with the
            // class name as its tag, which the lookup above finds next time.
            if (isAdded) {
                show(this@CommonDialog)
            } else {
                add(this@CommonDialog, CommonDialog::class.java.canonicalName)
            }
        }.commitAllowingStateLoss()
    }
}
