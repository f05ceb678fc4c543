/*
 * Lets the user pick photos from device albums in a four-column grid, take a new one with the
 * camera, and pass the selection on. On Android M and later the storage permissions are checked
 * first, through a tips dialog and then the system request, and only after they are granted does
 * observeViewModel attach its observers and ask PhotoPickViewModel to load albums. From then on
 * the view model drives the screen through its live data: load state, album list, chosen album,
 * selected count and deselections. The toolbar's confirm item either uploads the selection through
 * TopicUploader, returns the file paths to the caller, or opens PhotoFilterActivity, and an OK
 * result that comes back under request code 666 is forwarded as this activity's own result.
 */
package com.branonex.libries.topic

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.module.base.ui.dialog.PermissionTipsDialog
import com.dratetia.support.clutils.util.ScreenUtils
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.photomaster.CLPMException
import com.branonex.libries.send.R
import com.branonex.libries.send.courier.BaseSendActivity
import com.branonex.libries.topic.adapter.PhotoAdapter
import com.branonex.libries.topic.adapter.TopicAdapter
import com.branonex.libries.topic.compose.GridItemDecoration
import com.branonex.libries.topic.compose.MenuUtils
import com.branonex.libries.topic.config.TopicConfig
import com.branonex.libries.topic.model.PhotoAlbum
import com.branonex.libries.topic.model.PhotoModel
import com.branonex.libries.topic.api.LoadState
import com.branonex.libries.topic.viewmodel.PhotoPickViewModel

import java.io.File

class SendPhotoActivity : BaseSendActivity() {
    private lateinit var photoRecyclerView: RecyclerView
    private lateinit var albumRecyclerView: RecyclerView
    private lateinit var tipsView: LoadingDataTipsView
    private lateinit var viewModel: PhotoPickViewModel
    private lateinit var adapter: PhotoAdapter
    private lateinit var albumAdapter: TopicAdapter
    private lateinit var titleView: TextView
    /**
     * The toolbar's first item; its title is rewritten with the current selected count each time
     * that count changes.
     */
    lateinit var menu: MenuItem
    /**
     * Both storage permissions are checked together, the missing ones are requested in a single
     * call, and a denial of either keeps the albums from loading.
     */
    private val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Defaults that hold until initViews reads the launch extras; maxImage caps the selection and
     * a false filterConfig skips the filter screen.
     */
    private var maxImage = TopicConfig.MAX_IMAGE_COUNT
    private var filterConfig = true
    private val helper: TopicUploader by lazy { TopicUploader() }
    /**
     * Read from the launch intent on first use; the launchers below set neither extra, so when
     * started through them uploadBySelf is false and sessionId is null.
     */
    private val uploadBySelf: Boolean by lazy { intent.getBooleanExtra("uploadBySelf", false) }
    private val sessionId: String? by lazy { intent.getStringExtra("sessionId") }

    /**
     * Both launchers do nothing for a null host, and both start the picker for a result under
     * request code 455, so the picked photos arrive in the host's own onActivityResult.
     */
    companion object Launcher {
        fun startFromActivity(activity: Activity?, maxImage: Int, filterConfig: Boolean) {
            if (activity != null) {
                val i = Intent(activity, SendPhotoActivity::class.java)
                i.putExtra("max_image", maxImage)
                i.putExtra("filterConfig", filterConfig)
                activity.startActivityForResult(i, 455)
            }
        }

        /**
         * Same as startFromActivity, except the Intent is built from the fragment's activity and
         * the result is delivered to the fragment.
         */
        fun startFromFragment(fragment: Fragment?, maxImage: Int, filterConfig: Boolean) {
            if (fragment != null) {
                val context = fragment.activity
                val i = Intent(context, SendPhotoActivity::class.java)
                i.putExtra("max_image", maxImage)
                i.putExtra("filterConfig", filterConfig)
                fragment.startActivityForResult(i, 455)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.cs_photo_layout
    }

    override fun initViews() {
        // initViews30 runs before viewModel is assigned, which works because its listeners only
        // read viewModel when the user taps.
        initViews30()
        viewModel = ViewModelProviders.of(this).get(PhotoPickViewModel::class.java)
        filterConfig = intent.getBooleanExtra("filterConfig", true)
        maxImage = intent.getIntExtra("max_image", TopicConfig.MAX_IMAGE_COUNT)
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun checkPermissions() {
        val requestedPermissions = java.util.ArrayList<String>()
        for (per in permissions) {
            val granted = checkSelfPermission(per)
            if (granted != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(per)
            }
        }
        if (!requestedPermissions.isEmpty()) {
            val dialog = PermissionTipsDialog.newInstance(requestedPermissions.toTypedArray(), null, supportFragmentManager)
            dialog.listener = (object : PermissionTipsDialog.ClickListener {
                override fun onClicked() {
                    requestPermissions(requestedPermissions.toTypedArray(), 5050)
                }
            })
        } else {
            observeViewModel()
        }
    }

    /**
     * Looks up the app's label resource for the settings hint in showDeniedDialog; any exception
     * is printed and an empty string is returned instead.
     */
    private fun getAppName(): String {
        try {
            val packageManager = this.packageManager
            val packageInfo = packageManager.getPackageInfo(this.packageName, 0)
            val labelRes = packageInfo.applicationInfo.labelRes
            return resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun initViews30() {
        photoRecyclerView = findViewById(R.id.cs_take_photo_list)
        albumRecyclerView = findViewById(R.id.cs_take_cate_list)
        tipsView = findViewById(R.id.cs_tag_tips)
        MenuUtils.applyToolbarStyle(this.toolbar, R.menu.cs_select_tag_menu)
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // The confirm item has three routes, tried in order: self-upload, then returning
                // the paths directly when the remote flag is "1" or filtering is off, then the
                // filter screen. The listener returns false whichever item was clicked.
                if (item.itemId == R.id.cs_menu_ok_btn) {
                    val images = viewModel.getSelectedPhotos()
                    if (uploadBySelf) {
                        tipHelper.showLoading("正在上传")
                        // A missing sessionId is sent as an empty string; the page closes only
                        // after a successful upload, while an error leaves it open and shows the
                        // failure message.
                        helper.uploadImages(images, sessionId ?: "", object : TopicUploader.UploadCallback {
                            override fun onError(msg: String) {
                                tipHelper.showFailure(msg)
                            }

                            override fun onSuccess() {
                                tipHelper.showSuccess("")
                                finish()
                            }
                        })
                    } else if ("1" == ConfigManager.getInstance().getString("sq_open_image_filter") || !filterConfig) {
                        // The caller gets only the file paths, under the "photos" extra with
                        // RESULT_OK.
                        val imageList = java.util.ArrayList<String>()
                        for (image in images) {
                            imageList.add(image.path)
                        }
                        val data = Intent()
                        data.putStringArrayListExtra("photos", imageList)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    } else {
                        PhotoFilterActivity.launch(this@SendPhotoActivity, images)
                    }
                }
                return false
            }
        })
        // applyToolbarStyle must have inflated the menu before this line, since item 0 is read
        // here.
        menu = toolbar.menu.getItem(0)
        menu.title = "下一步(0)"

        // The title view opens and closes the album list on each tap.
        titleView = View.inflate(this, R.layout.cs_select_forum_layout, null) as TextView
        toolbar.addCustomView(titleView, 1)
        titleView.text = "所有照片"
        titleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (albumRecyclerView.visibility == View.VISIBLE) {
                    albumRecyclerView.visibility = View.GONE
                } else {
                    albumRecyclerView.visibility = View.VISIBLE
                }
            }
        })

        adapter = PhotoAdapter(this)
        photoRecyclerView.layoutManager = GridLayoutManager(this, 4)
        photoRecyclerView.adapter = adapter
        // Animations are turned off for the photo grid.
        photoRecyclerView.itemAnimator = null
        photoRecyclerView.addItemDecoration(GridItemDecoration())

        albumAdapter = TopicAdapter(this)
        albumRecyclerView.layoutManager = LinearLayoutManager(this)
        albumRecyclerView.adapter = albumAdapter

        val iv = ImageView(this)
        // Cell size is the screen width minus three inner gaps and two outer margins, split over
        // four columns. For example, with a 1080 px screen, spacing 8 and topSpacing 12: (1080 -
        // 24 - 24) / 4 = 258 px, used for both width and height.
        val size = (ScreenUtils.getScreenWidth(this) - GridItemDecoration.spacing * 3 - GridItemDecoration.topSpacing * 2) / 4
        // A freshly created ImageView has no layout params until one is set or it is added to a
        // parent, so the RelativeLayout branch is the one normally taken.
        var params: ViewGroup.LayoutParams? = iv.layoutParams
        if (params != null) {
            params.width = size
            params.height = size
        } else {
            params = RelativeLayout.LayoutParams(size, size)
        }
        iv.layoutParams = params
        iv.setImageResource(R.drawable.cs_svg_take_camera)
        adapter.addHeader(iv)
        iv.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                val cameraOptions = createTakePhotoOptions().camera()
                // Each camera session is limited to a single photo.
                cameraOptions.setCount(1)
                cameraOptions.start()
            }
        })
    }

    /**
     * Attaches six observers to this activity's lifecycle and only then asks the view model to
     * load albums.
     */
    private fun observeViewModel() {
        viewModel.getLoadState().observe(this, object : Observer<LoadState> {
            override fun onChanged(t: LoadState?) {
                if (t != null) {
                    when (t.state) {
                        // While loading, both lists are hidden.
                        LoadState.Status.LOADING -> {
                            photoRecyclerView.visibility = View.GONE
                            albumRecyclerView.visibility = View.GONE
                            tipsView.stopLoading()
                        }
                        LoadState.Status.SUCCESS -> {
                            photoRecyclerView.visibility = View.VISIBLE
                            albumRecyclerView.visibility = View.GONE
                            tipsView.hideAlert()
                        }
                        // A failure only shows the tip with its message; the visibility of both
                        // lists is left as it was.
                        LoadState.Status.FAILED -> tipsView.showTip(t.message, R.drawable.cs_alert_no_content)
                    }
                }
            }
        })

        viewModel.getData().observe(this, object : Observer<List<PhotoAlbum>> {
            override fun onChanged(data: List<PhotoAlbum>?) {
                // A null or empty album list changes nothing; otherwise the album list is replaced
                // and the grid shows the first album's photos, so the first album is the default
                // view.
                if (data != null && !data.isEmpty()) {
                    albumAdapter.replaceItems(data)
                    val album = data[0]
                    if (album != null) {
                        adapter.replaceItems(album.photos)
                    }
                }
            }
        })

        viewModel.getAlbumCountData().observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                // A negative index is ignored; otherwise that album row is rebound with the
                // "check" payload, which lets the adapter do a partial bind instead of a full one.
                if (t != null && t >= 0) {
                    albumAdapter.notifyItemChanged(t, "check")
                }
            }
        })

        viewModel.getAlbumSelectData().observe(this, object : Observer<PhotoAlbum> {
            override fun onChanged(t: PhotoAlbum?) {
                if (t != null) {
                    // Picking an album renames the title, swaps the grid contents and closes the
                    // album list.
                    titleView.text = t.name
                    adapter.replaceItems(t.photos)
                    albumRecyclerView.visibility = View.GONE
                }
            }
        })

        viewModel.getSelectedCountData().observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                if (t != null) {
                    menu.title = "下一步($t)"
                }
                // Going over the limit removes the entry at index t - 1, which is the newest pick
                // if the list keeps selection order. With maxImage 9, a tenth pick gives t = 10
                // and index 9 is removed.
                if (t != null && t > maxImage) {
                    TipsUtils.show(this@SendPhotoActivity, "最多只能选择 $maxImage 张图片")
                    viewModel.removeSelectedAt(t - 1)
                }
            }
        })

        viewModel.getDeselectData().observe(this, object : Observer<PhotoModel> {
            override fun onChanged(t: PhotoModel?) {
                if (t != null) {
                    // A photo the view model reports as deselected has its check state updated in
                    // the grid.
                    adapter.checkPhoto(t)
                }
            }
        })

        viewModel.loadAlbums()
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // On a fresh start permissions are checked before albums load. When restoring from saved
        // state, observers are attached again if the permissions are already granted; a restored
        // tips dialog has lost its listener, so it is shown again with one.
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissions()
            } else {
                observeViewModel()
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
            observeViewModel()
        } else if (supportFragmentManager.findFragmentByTag(PermissionTipsDialog::class.java.simpleName) != null) {
            checkPermissions()
        }
        // Applied on every path, whether or not the observers were attached above.
        tipHelper.setCancelable(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK under request code 666 is passed on with its data unchanged, and the picker
        // closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            setResult(resultCode, data)
            finish()
        }
        // Back from the settings page, so the permissions are checked again.
        if (requestCode == 444 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !viewModel.getLoadState().hasObservers()) {
            checkPermissions()
        }
    }

    /**
     * Only the first returned file is used, and only if it exists on disk. Its source is taken
     * from the grid's first item, or from the current title when there is none. The new model is
     * added to both the adapter and the view model, so the grid and the selection stay in step.
     */
    override fun onPhotoSuccess(files: List<String>) {
        if (files.isEmpty()) {
            return
        }

        val file = File(files[0])
        if (file.exists()) {
            val first = adapter.getItemOrPlaceholder(0)
            val model = PhotoModel(file.absolutePath, true, first?.source ?: titleView.text.toString(), false)
            adapter.addPhoto(model)
            viewModel.addPhoto(model)

            // Registering the file in MediaStore makes it visible to later gallery queries; the
            // returned Uri is not used.
            val values = ContentValues()
            values.put(MediaStore.Images.ImageColumns.DATA, file.absolutePath)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            values.put(MediaStore.Images.Media.SIZE, file.length())
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
    }

    /**
     * Back first closes an open album list, and only a second press leaves the page.
     */
    override fun onBackPressed() {
        if (albumRecyclerView.visibility == View.VISIBLE) {
            albumRecyclerView.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stops at the first denied permission and shows one dialog for it. If nothing is denied,
     * including when grantResults is empty, the albums load.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 5050) {
            var granted = true
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    granted = false
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        // 没有选"不再提示"
                        // 弹框提示权限用处
                        showRationaleDialog(permissions[i])
                    } else {
                        // 选了"不再提示"
                        // 弹框提示跳转设置
                        showDeniedDialog(permissions[i])
                    }
                    break
                }
            }
            if (granted) {
                observeViewModel()
            }
        }
    }

    /**
     * 获取权限名称
     */
    private fun getPermissionName(permission: String): String {
        // READ_EXTERNAL_STORAGE is not matched here and falls through to the generic name.
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                return "存储权限"
            }
            Manifest.permission.CAMERA -> {
                return "相机权限"
            }
        }
        return "相应权限"
    }

    /**
     * The dialog can't be cancelled, so the user has to choose. Cancel finishes with result code
     * 4444 and a CLPMException in the "exception" extra; confirm starts the permission check again
     * from the tips dialog.
     */
    private fun showRationaleDialog(permission: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(String.format("请允许获取%s", getPermissionName(permission)))
        builder.setMessage(String.format("我们需要获取%s,否则您将无法正常使用。", getPermissionName(permission)))
        builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                // 返回权限被拒的结果并关闭页面
                val intent = Intent()
                intent.putExtra("exception", CLPMException(3, "permission $permission is denied!"))
                setResult(4444, intent)
                finish()
            }
        })
        builder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                checkPermissions()
            }
        })
        builder.create().show()
    }

    /**
     * Shown after a permanent denial. Rejecting finishes without setting a result, so the caller
     * gets the default canceled result. The settings button opens this app's details page with
     * code 444, and coming back from it rechecks permissions in onActivityResult.
     */
    private fun showDeniedDialog(permission: String) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(String.format("请允许获取%s", getPermissionName(permission)))
        builder.setMessage(String.format("由于%s无法获取%s，不能正常运行，请开启权限后再使用。\n设置路径：系统设置->%s->权限", getAppName(), getPermissionName(permission), getAppName()))
        builder.setNegativeButton("拒绝", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                finish()
            }
        })
        builder.setPositiveButton("去设置", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", this@SendPhotoActivity.packageName, null)
                startActivityForResult(intent, 444)
            }
        })
        builder.create().show()
    }
}
