/*
 * Compound picker that shows either an "add" placeholder group or the chosen image with a delete
 * button. Tapping the background or the image opens SendPhotoActivity. The displayed image follows
 * the activity-scoped AddImageViewModel: bindViewModel observes its URL and calls setImageView for
 * every change. Delete resets the groups and writes null to the model. bindViewModel must run
 * before delete is tapped, because vm is lateinit and accessing it earlier throws.
 */
package com.dratetia.support.clchelunhelper.text.addimage

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.common.ImageLoadHelper
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.branonex.libries.topic.SendPhotoActivity

class AddImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var vm: AddImageViewModel
    private lateinit var bgImage: View
    private lateinit var addGroup: Group
    private lateinit var imageGroup: Group
    private lateinit var imageView: ImageView
    private lateinit var deleteView: ImageView

    init {
        View.inflate(context, R.layout.ch_view_add_image, this)
        bgImage = findViewById(R.id.bgImage)
        addGroup = findViewById(R.id.groupAdd)
        imageGroup = findViewById(R.id.groupImage)
        imageView = findViewById(R.id.ivImage)
        deleteView = findViewById(R.id.ivDelete)

        bgImage.setOnClickListener {
            // If the context is not an Activity, null is passed on.
            SendPhotoActivity.startFromActivity(context as? Activity, 1, false)
        }
        deleteView.setOnClickListener {
            addGroup.visibility = View.VISIBLE
            imageGroup.visibility = View.GONE
            // Writing null also comes back through the observer, which shows the placeholder state
            // again.
            vm.setUrl(null)
        }
        imageView.setOnClickListener {
            SendPhotoActivity.startFromActivity(context as? Activity, 1, false)
        }
    }

    fun bindViewModel(activity: FragmentActivity) {
        // Scoped to the activity, so every AddImageView bound to the same activity shares one URL.
        vm = ViewModelProviders.of(activity).get(AddImageViewModel::class.java)
        vm.getImageUrl().observe(activity, Observer {
            setImageView(it)
        })
    }

    fun setImageView(url: String?) {
        // The first block shows the image group and loads the URL. The second block restores the
        // placeholder.
        url.ifNotEmpty({
            addGroup.visibility = View.GONE
            imageGroup.visibility = View.VISIBLE
            ImageLoadHelper.loadImage(imageView, it)
        }, {
            addGroup.visibility = View.VISIBLE
            imageGroup.visibility = View.GONE
        })
    }
}
