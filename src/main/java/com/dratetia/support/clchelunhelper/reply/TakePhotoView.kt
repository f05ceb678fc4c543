/*
 * A horizontal photo strip: a camera button and a gallery button launch the PhotoActivity's
 * photoMaster, and the chosen images appear in a RecyclerView with an add-photo tile. The host
 * feeds picker output back through addImages, onPhotoResult and onPhotoError. pickingFromCamera,
 * set on click, decides whether addImages treats its input as one camera shot or as a gallery
 * batch. mImageItems and the adapter are kept in step by index, and each change is reported to
 * changeListener, sometimes through handler messages.
 */
package com.dratetia.support.clchelunhelper.reply

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dratetia.libraries.clui.adapter.ItemList
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clchelunhelper.util.StorageUtils
import com.dratetia.support.clchelunhelper.model.AddPhotoModel
import com.dratetia.support.clchelunhelper.reply.adapter.PhotoAdapter
import com.dratetia.support.clchelunhelper.reply.provider.AddPhotoProvider
import com.dratetia.support.clchelunhelper.reply.provider.ImageProvider
import com.dratetia.support.photomaster.PhotoMasterException
import com.branonex.libries.send.model.TopicImageModel

class TakePhotoView : LinearLayout, View.OnClickListener, AddPhotoProvider.PhotoClickListener {

    private lateinit var adapter: PhotoAdapter
    //已选图片
    var mImageItems = mutableListOf<TopicImageModel>()
    private var pickingFromCamera: Boolean = false
    /**
     * One shared instance that should stay the adapter's last item; the single-add path removes it
     * and then appends it again after the new image.
     */
    private val addPhotoModel: AddPhotoModel = AddPhotoModel()
    private lateinit var mainView: View
    private lateinit var recyclerContent: RecyclerView
    private lateinit var cameraView: View
    private lateinit var photoView: View
    /**
     * Set to the constructing context in initView; only a PhotoActivity here ever launches a
     * picker.
     */
    private var startObject: Any? = null

    private var describeVisible = false
    var changeListener: ChangeListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The attribute is read before initView because PhotoAdapter takes describeVisible when it
        // is built; the one-argument constructor leaves it false.
        getContext().theme.obtainStyledAttributes(attrs, R.styleable.PhotoView, 0, 0).apply {
            try {
                describeVisible = getBoolean(R.styleable.PhotoView_describeVisiable, false)
            } finally {
                recycle()
            }
        }
        initView(context)
    }

    override fun performPhotoClick() {
        photoView.performClick()
    }

    fun getImgUris(): List<String> {
        val list = mutableListOf<String>()
        for (model in mImageItems) {
            if (model is TopicImageModel) {
                list.add(model.url)
            }
        }
        return list
    }

    private fun initView(context: Context) {
        mainView = LayoutInflater.from(context).inflate(R.layout.ch_camara_widget, null)

        // The view is inflated with a null root, so its layoutParams are usually null and new
        // params are made; width and height are forced either way.
        val mLayoutParams = mainView.layoutParams ?: LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        recyclerContent = mainView.findViewById(R.id.recyclerContent)
        cameraView = mainView.findViewById(R.id.camara_view)
        photoView = mainView.findViewById(R.id.photo_view)

        addView(mainView, mLayoutParams)

        cameraView.setOnClickListener(this)
        photoView.setOnClickListener(this)

        // The same index is removed from the adapter and from mImageItems, which assumes images
        // take the adapter's first positions in the same order; the listener gets the new count
        // and the removed position.
        adapter = PhotoAdapter(object : ImageProvider.OnItemDeleteListener {
            override fun onItemDelete(position: Int) {
                adapter.removeItemAt(position)
                mImageItems.removeAt(position)
                changeListener?.onItemRemoved(mImageItems.size, position)
            }
        }, describeVisible, this)

        recyclerContent.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerContent.adapter = adapter

        setStartObject(context)
    }

    fun setStartObject(obj: Any) {
        startObject = obj
    }

    override fun onClick(v: View) {
        // This check runs before either branch, so neither picker opens once the adapter reports
        // 10 or more items.
        if (adapter.dataCount() >= 10) {
            TipsUtils.show(context, "最多只能上传9张图片")
            return
        }
        if (v === cameraView) {
            pickingFromCamera = true

            // Asks for one photo, cropped and compressed with max size 200; nothing happens if
            // startObject is not a PhotoActivity.
            if (startObject is PhotoActivity) {
                (startObject as PhotoActivity).photoMaster()
                        .takePhoto()
                        .setCount(1)
                        .enableCrop()
                        .enableCompress()
                        .setMaxSize(200)
                        .start()
            }
        } else if (v === photoView) {
            // The storage check applies only to the gallery path.
            if (!StorageUtils.hasStorage(true)) {
                TipsUtils.show(context, "对不起您没有存储设备")
                return
            }

            val document_tokens = mutableListOf<String>()
            adapter.items().forEach { item ->
                if (item is TopicImageModel) {
                    document_tokens.add(item.url)
                }
            }

            pickingFromCamera = false

            // The range caps the gallery pick at the remaining slots; with 4 images already
            // chosen, up to 5 more may be picked.
            if (startObject is PhotoActivity) {
                (startObject as PhotoActivity).photoMaster()
                        .pickPhoto()
                        .setSelectRange(0, (9 - mImageItems.size))
                        .start()
            } else {
                // Any other startObject only prints a stack trace and opens nothing.
                try {
                    throw Exception("传入参数错误")

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Only resultCode 102 is handled; the extra carries the urls the user kept, and requestCode is
     * not read.
     */
    fun onPhotoResult(requestCode: Int, resultCode: Int, data: Intent) {
            if (resultCode == 102) {
                val paths = data.getStringArrayListExtra("tag_need_photo_model_list")
                if (paths != null && paths.size != 0) {
                    // With equal counts the pass is skipped, so only a shrunken list changes
                    // anything.
                    if (paths.size != mImageItems.size) {
                        var i = 0
                        // 边遍历边删除，用迭代器避免并发修改异常
                        val iterator = mImageItems.iterator()
                        // i tracks the adapter position and grows only when an item is kept; with
                        // [a, b, c] and paths [a, c], a is kept (i=1), b is removed at 1 with the
                        // listener getting (2, 1), then c is kept.
                        while (iterator.hasNext()) {
                            val model = iterator.next()
                            if (model is TopicImageModel && !paths.contains(model.url)) {
                                adapter.removeItemAt(i)
                                iterator.remove()
                                changeListener?.onItemRemoved(mImageItems.size, i)
                            } else {
                                i++
                            }
                        }
                    }
                } else {
                    // An empty or missing list reports each removal from the last position down to
                    // 0 with size 0, then clears both lists.
                    for (position in mImageItems.size - 1 downTo 0) {
                        changeListener?.onItemRemoved(0, position)
                    }
                    mImageItems.clear()
                    adapter.items().clear()
                    adapter.refresh()
                }
            }
    }

    /**
     * The callback returns true for every message, marking it handled; what 1 adds a camera image,
     * 2 reports an unsupported format, and 3 forwards a batch to the listener.
     */
    internal var handler: Handler = Handler(Handler.Callback { message ->
        if (message.what == 1) {
            // Duplicates are found by comparing urls, so the same path is never added twice.
            if (mImageItems.any { it.url == message.obj as String }) {
                TipsUtils.show(context, "你选择的图片,已经存在")
            } else {
                val path = message.obj as String
                val item = TopicImageModel(path, null)
                val data = ItemList()

                data.add(item)
                data.add(addPhotoModel)
                mImageItems.add(item)

                adapter.removeItem(addPhotoModel)
                adapter.appendItems(data)

                changeListener?.onItemAdded(mImageItems.size, item)
            }
        } else if (message.what == 2) {
            TipsUtils.show(context, "你所选的图片格式,暂不支持")
        } else if (message.what == 3) {
            if (this.changeListener != null) {
                @Suppress("UNCHECKED_CAST")
                val items = message.obj as List<TopicImageModel>
                // size is the current count, which already includes the batch.
                this.changeListener?.onItemsAdded(mImageItems.size, items)
            }
        }
        true
    })

    /**
     * On the camera path only files[0] is used; on the gallery path every file is appended and the
     * adapter is rebuilt as all images plus the add tile, and the message then carries the whole
     * mImageItems list rather than only the new files.
     */
    fun addImages(files: List<String>) {
        if (pickingFromCamera) {
            val file = files[0]
            // The suffix check is case-sensitive, so "a.JPG" goes to what 2.
            val isImg = file.endsWith(".jpg")
                    || file.endsWith(".png")
                    || file.endsWith(".jpeg")
            if (isImg) {
                val message = Message()
                message.obj = file
                message.what = 1
                handler.sendMessage(message)
            } else {
                handler.sendEmptyMessage(2)
            }
        } else {
            for (s in files) {
                mImageItems.add(TopicImageModel(s, null))
            }
            val data = ItemList()
            data.addAll(mImageItems)
            data.add(addPhotoModel)
            adapter.replaceItems(data)

            val message = Message()
            message.obj = mImageItems
            message.what = 3
            handler.sendMessage(message)
        }
    }

    fun onPhotoError(throwable: Throwable?) {
        // Code 3 with a message naming the camera or storage permission shows a specific tip; code
        // 3 with any other message shows nothing; everything else gets the generic tip.
        if (throwable is PhotoMasterException) {
            val cfe = throwable
            val type = cfe.code
            if (type == 3) {
                if (TextUtils.equals(cfe.message, Manifest.permission.CAMERA)) {
                    TipsUtils.show(context, "无法打开相机，请检查是否授予了相机权限")
                    return
                } else if (TextUtils.equals(cfe.message, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    TipsUtils.show(context, "无法打开存储设备，请检查是否授予了存储权限")
                }
                return
            }
        }
        TipsUtils.show(context, "获取照片失败，请重试")
    }

    fun onCameraCancelled() {}

    /**
     * The listener is not told about this clearing.
     */
    fun clearImages() {
        mImageItems.clear()
        adapter.items().clear()
        adapter.reset()
        adapter.refresh()
    }

    /**
     * The rebuilt list has no addPhotoModel, so the add tile is gone until the next single add
     * puts it back.
     */
    fun refreshAdapter() {
        val data = ItemList()
        data.addAll(mImageItems)
        adapter.replaceItems(data)
    }

    /**
     * In each callback size is the image count after the change.
     */
    interface ChangeListener {
        fun onItemRemoved(size: Int, position: Int)
        fun onItemAdded(size: Int, item: TopicImageModel)
        fun onItemsAdded(size: Int, items: List<TopicImageModel>)
    }
}
