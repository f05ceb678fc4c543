package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.chelunhui.OperateForumModel
import com.dratetia.libraries.clcommunity.util.AvatarDefaults
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

/**
 * Promo dialog built from the OperateForumModel stored in arguments under "model". Only the close
 * button or a link tap dismisses it.
 */
class OperateDialogFragment : DialogFragment() {
    private lateinit var contentView: View
    private lateinit var titleView: TextView
    private lateinit var closeView: View
    private lateinit var imageView: ImageView
    private lateinit var subTitleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var buttonView: TextView

    /**
     * Total horizontal margin in dp. It is shared by both sides because the window is centred.
     */
    private var marginDp = 60

    private fun bindModel() {
        val model: OperateForumModel? = arguments?.getParcelable("model")
        // With no model there is nothing to show, so the dialog closes itself instead of rendering
        // empty views.
        if (model == null) {
            dismissAllowingStateLoss()
            return
        }

        // Each optional field hides its view when null or empty, so no blank gaps remain in the
        // layout.
        model.title.takeIf { !it.isNullOrEmpty() }?.let {
            titleView.text = it
        } ?: let {
            titleView.visibility = View.GONE
        }

        model.img.takeIf { !it.isNullOrEmpty() }?.let {
            ImageLoader.load(activity, ImageRequest2.ImageRequestBuilder().apply {
                setUrl(it)
                setPlaceholder(AvatarDefaults.placeholderDrawable)
                setDefaults()
                into(imageView)
            }.build())
        } ?: let {
            imageView.visibility = View.GONE
        }

        model.subtitle.takeIf { !it.isNullOrEmpty() }?.let {
            subTitleView.text = it
        } ?: let {
            subTitleView.visibility = View.GONE
        }

        model.description.takeIf { !it.isNullOrEmpty() }?.let {
            descriptionView.text = it
        } ?: let {
            descriptionView.visibility = View.GONE
        }

        // The button is never hidden. A missing label falls back to a fixed default.
        model.btn_txt.takeIf { !it.isNullOrEmpty() }?.let {
            buttonView.text = it
        } ?: kotlin.run {
            buttonView.text = "点击进入"
        }

        // Without a link no listener is set, so tapping the button does nothing.
        model.btn_link.takeIf { !it.isNullOrEmpty() }?.let {
            buttonView.setOnClickListener(LinkClickListener(it, this))
        }

        closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    fun showDialog(model: OperateForumModel, fragmentManager: FragmentManager) {
        val args = Bundle()
        args.putParcelable("model", model)
        this.arguments = args
        val transaction = fragmentManager.beginTransaction()
        // Any dialog already under this tag is removed so only one is shown at a time.
        val prev = fragmentManager.findFragmentByTag("operateDialogFragment")
        if (prev != null) {
            transaction.remove(prev)
        }
        if (isAdded) transaction.show(this) else transaction.add(this, "operateDialogFragment")
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Turns off dismissal by the back key and by outside touches.
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.clcom_custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.clcom_operate_layout, container, false)
        titleView = contentView.findViewById(R.id.clcom_operate_title)
        closeView = contentView.findViewById(R.id.clcom_operate_close)
        imageView = contentView.findViewById(R.id.clcom_operate_img)
        subTitleView = contentView.findViewById(R.id.clcom_operate_sub_title)
        descriptionView = contentView.findViewById(R.id.clcom_operate_description)
        buttonView = contentView.findViewById(R.id.clcom_operate_btn)
        // Must run after every view above is assigned, or the lateinit fields throw.
        bindModel()
        return contentView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes = dialog?.window?.attributes?.let { attrs ->
                val dm = resources.displayMetrics
                // Example: 1080px wide at density 3 gives 1080 - 60*3 = 900px, leaving 90px on
                // each side.
                attrs.width = (dm.widthPixels - (marginDp * dm.density)).toInt()
                attrs.gravity = Gravity.CENTER
                attrs
            }
        }
    }
}
