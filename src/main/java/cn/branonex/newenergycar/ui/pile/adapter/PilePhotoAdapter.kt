/*
 * Drives a fixed three-slot photo grid for a pile error report. Slots holding a URL show a
 * thumbnail with preview and delete, the first empty slot (index equal to selectedCount) shows an
 * add button, and later slots are hidden. Tapping add opens a bottom popup, built once, that
 * starts either a one-photo camera capture or a gallery pick limited to the free slots, and
 * records which one in pickType. onFilesSelected then uses pickType to raise selectedCount and
 * hand the files to the PhotoListener, while a delete lowers the count and reports the URL.
 * setPhotos replaces the list, resyncs the count and redraws; setListener and setRecyclerView must
 * run before any add or delete tap.
 */
package cn.branonex.newenergycar.ui.pile.adapter

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.pile.PileErrorInfoActivity

import com.dratetia.module.feedback.util.PermissionUtils
import com.dratetia.support.transform.ImageLoader
import com.dratetia.support.transform.ImageRequest2

class PilePhotoAdapter(private val context: Context) : RecyclerView.Adapter<PilePhotoAdapter.PhotoViewHolder>() {

    /**
     * Backing URLs; null until setPhotos, and onBindViewHolder treats a null or short list as
     * empty slots.
     */
    private var photos: ArrayList<String>? = null
    /**
     * Number of filled slots, which also picks the add slot: with 2 photos the add button sits at
     * position 2, and with 3 no position matches, so no add slot shows.
     */
    private var selectedCount = 0
    /**
     * Anchor for showing the popup menu; set through setRecyclerView.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Receives adds and removals; it is lateinit, so a tap before setListener throws.
     */
    private lateinit var listener: PileErrorInfoActivity.PhotoListener
    /**
     * Built on the first buildPhotoMenu call and reused afterwards.
     */
    private lateinit var photoMenu: PopupWindow
    /**
     * Created on the first thumbnail tap and shared by every later preview.
     */
    private lateinit var reviewImageDialog: Dialog
    /**
     * Holds TAKE_PHOTO or PICK_PHOTO from the last menu choice so onFilesSelected knows how to
     * count the result; while it is null, onFilesSelected does nothing.
     */
    private var pickType: String? = null

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val photoLayout: RelativeLayout = itemView.findViewById(R.id.pile_report_photo)
        val addLayout: RelativeLayout = itemView.findViewById(R.id.pile_report_add_photo)
        val thumbnail: ImageView = itemView.findViewById(R.id.pile_report_add_photo_thumbnail)
        val deleteIcon: ImageView = itemView.findViewById(R.id.pile_report_delete_photo)
        val placeholderLayout: RelativeLayout = itemView.findViewById(R.id.pile_report_add_photo_placeholder)

    }

    /**
     * Throws if photos is null or position is out of range, so callers check the size first, as
     * onBindViewHolder does.
     */
    fun getItem(position: Int): String {
        return photos!![position]
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun checkStoragePermission(): Boolean {
        return PermissionUtils.hasAllPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Requires context to be an Activity; with no focused view the keyboard is left alone.
     */
    private fun closeKeyboard() {
        val currentFocus = (context as Activity).currentFocus
        if (currentFocus != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    /**
     * Needs an Activity context; the menu choice is not resumed after the permission result, so
     * the user has to tap select again.
     */
    @TargetApi(16)
    private fun askStoragePermission() {
        PermissionUtils.requestPermissions(context as Activity,
                201,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Views and listeners are built only on the first call; every call then shows the same popup
     * at the bottom of recyclerView.
     */
    private fun buildPhotoMenu() {
        if (!::photoMenu.isInitialized) {
            val view = View.inflate(context, R.layout.core_image_source_selection_popup_menu, null)
            val takePhotoMenuItem = view.findViewById<TextView>(R.id.take_photo)
            val selectPhotoMenuItem = view.findViewById<TextView>(R.id.select_photo)
            val cancelButton = view.findViewById<TextView>(R.id.cancel_button)

            takePhotoMenuItem.setOnClickListener {
                // Capture only starts when the host is PileErrorInfoActivity; otherwise the tap
                // just closes the menu.
                if (context is PileErrorInfoActivity) {
                    pickType = TAKE_PHOTO

                    context.takePhotoOptions().camera().apply {
                        // One photo per capture, matching the single file onFilesSelected reads
                        // for this flow.
                        setCount(1)
                    }.done().compress().apply {
                        setMaxSize(200)
                    }.start()
                }
                photoMenu.dismiss()
            }


            selectPhotoMenuItem.setOnClickListener {

                // Storage permission is checked only on API 16 and up; if it is missing, the menu
                // closes and a request is made instead of opening the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (!checkStoragePermission()) {
                        photoMenu.dismiss()
                        askStoragePermission()
                        return@setOnClickListener
                    }
                }
                if (context is PileErrorInfoActivity) {
                    pickType = PICK_PHOTO
                    context.takePhotoOptions().pickPhoto().apply {
                        // The upper bound is the number of free slots, and 3 mirrors
                        // MAX_PHOTO_COUNT: with 1 photo selected, up to 2 may be picked.
                        setCount(0, 3 - getSelectedCount())
                    }.done().compress().apply {
                        setMaxSize(200)
                    }.start()
                }
                photoMenu.dismiss()
            }


            cancelButton.setOnClickListener {
                photoMenu.dismiss()
            }

            photoMenu = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT).apply {
                isOutsideTouchable = true
                isTouchable = true
                animationStyle = R.style.PopupWindowAnimationStyle
                setBackgroundDrawable(ColorDrawable(0))
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            }

        }

        // Uses recyclerView as the window anchor, so setRecyclerView must have been called first.
        photoMenu.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Always three slots whatever the photo count; slots without a URL render as the add button or
     * stay hidden.
     */
    override fun getItemCount(): Int {
        return MAX_PHOTO_COUNT
    }

    fun getSelectedCount(): Int {
        return selectedCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.pile_report_photos_item, parent, false)
        return PhotoViewHolder(root)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {

        // A null list, an empty list or a position past the end all give null, which sends the
        // slot to the add or hidden branch.
        val picUrl = if (photos?.isEmpty() == false && photos!!.size > position) {
            getItem(position)
        } else {
            null
        }

        if (!picUrl.isNullOrEmpty()) {

            holder.photoLayout.visibility = View.VISIBLE
            holder.placeholderLayout.visibility = View.VISIBLE
            holder.addLayout.visibility = View.GONE

            val request = ImageRequest2.ImageRequestBuilder().apply {
                url(picUrl)
                // (a cache size of 8 was asked here; the loader keeps its own cache)
                alignment(ImageRequest2.ImageAlignment.ALL)
                into(holder.thumbnail)
            }.build()
            ImageLoader.load(context, request)

            // The click captures the picUrl from this bind, so the preview shows the URL the slot
            // held when it was bound.
            holder.thumbnail.setOnClickListener {
                // 预览图片
                if (!::reviewImageDialog.isInitialized) {
                    reviewImageDialog = Dialog(context, R.style.core_ImageDialog)
                    reviewImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    reviewImageDialog.setContentView(R.layout.core_dialog_review_image)

                    val container = reviewImageDialog.findViewById<LinearLayout>(R.id.core_review_image_container)
                    container.setOnClickListener { reviewImageDialog.dismiss() }
                }
                // The image view is looked up on every tap because one dialog serves all slots.
                val imageView = reviewImageDialog.findViewById<ImageView>(R.id.core_review_image_view)
                val reviewImageRequest = ImageRequest2.ImageRequestBuilder().apply {
                    url(picUrl)
                    into(imageView)
                }.build()
                ImageLoader.load(context, reviewImageRequest)
                reviewImageDialog.show()
            }
            // Only the count and the listener change here; the list keeps the URL until the host
            // calls setPhotos, which resets the count to the new size.
            holder.deleteIcon.setOnClickListener {
                // 删除操作
                selectedCount--
                getSelectedCount()
                listener.onPhotoRemoved(picUrl)
            }

        } else if (position == selectedCount) {

            // Add slot: the add layout replaces the thumbnail placeholder.
            holder.photoLayout.visibility = View.VISIBLE
            holder.addLayout.visibility = View.VISIBLE
            holder.placeholderLayout.visibility = View.GONE

            holder.addLayout.setOnClickListener {
                // 显示图片选择菜单
                closeKeyboard()
                buildPhotoMenu()
            }
        } else {
            // INVISIBLE rather than GONE keeps the slot's space in the grid.
            holder.photoLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * Takes the picker result; how it is counted depends on pickType from the last menu choice.
     */
    fun onFilesSelected(files: List<String>) {
        if (TextUtils.equals(pickType, TAKE_PHOTO)) {

            // Camera results are capped at MAX_PHOTO_COUNT, and only the first file is passed on.
            if (selectedCount < MAX_PHOTO_COUNT) {
                ++selectedCount
                listener.onPhotoAdded(files[0])
            }

        } else if (TextUtils.equals(pickType, PICK_PHOTO)) {

            // 添加图片
            selectedCount += files.size
            // Pick results add their full size to the count, bounded by the picker limit set in
            // buildPhotoMenu: 1 selected plus 2 picked gives 3.
            listener.onPhotosAdded(files.toMutableList())

        }
    }

    fun reset() {
    }

    fun onError(e: Throwable?) {
    }


    /**
     * Stores the caller's list itself, resyncs selectedCount to its size and then redraws every
     * slot.
     */
    fun setPhotos(photos: ArrayList<String>) {
        this.photos = photos
        this.selectedCount = photos.size
        notifyDataSetChanged()
    }

    fun setListener(listener: PileErrorInfoActivity.PhotoListener) {
        this.listener = listener
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    companion object {

        /**
         * Sets the slot count in getItemCount and the cap for camera results.
         */
        private val MAX_PHOTO_COUNT = 3
        /**
         * Tags stored in pickType and compared with TextUtils.equals in onFilesSelected.
         */
        private val TAKE_PHOTO = "camera"
        private val PICK_PHOTO = "pick"
    }
}
