/*
 * Lets a user file an error report for the item named by the keyId extra, made of a required text
 * description and optional photos picked through the PhotoMasterActivity base class. Picked photos
 * land in the photos list, which the adapter shares and which the PhotoListener callbacks update.
 * Confirm shows a loading tip and either submits at once or first uploads the photos one by one.
 * The returned temp values are gathered into a comma-joined string before reportChargeError is
 * called. UploadCallback closes the page on success, and any upload failure clears the gathered
 * state so the next Confirm starts over.
 */
package cn.branonex.newenergycar.ui.pile

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.api.PhotoUploadApi
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.PhotoInfo
import cn.branonex.newenergycar.state.NetworkState.Failed
import cn.branonex.newenergycar.state.NetworkState.Finished
import cn.branonex.newenergycar.state.NetworkState.Running
import cn.branonex.newenergycar.ui.pile.adapter.PilePhotoAdapter
import cn.branonex.newenergycar.utils.string
import cn.branonex.newenergycar.utils.getFeedService
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.libraries.clui.tips.dialog.TipsDialog
import com.dratetia.module.feedback.util.PermissionUtils
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clchelunhelper.common.ifNotEmpty
import com.dratetia.support.photomaster.CLPMTakePhotoOptions
import com.dratetia.support.photomaster.PhotoMasterActivity
import retrofit2.Callback
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

class PileErrorInfoActivity : PhotoMasterActivity() {
    private lateinit var tipsDialog: TipsDialog
    private lateinit var adapter: PilePhotoAdapter
    /**
     * Same list instance handed to the adapter in initViews, so adds and removes made here show up
     * there after notifyDataSetChanged.
     */
    private lateinit var photos: ArrayList<String>
    private lateinit var etContent: EditText

    private lateinit var toolbar: ClToolbar
    private lateinit var tvConfirm: TextView

    /**
     * Set from the intent in readKeyId and sent as the first argument of reportChargeError.
     */
    private var keyId = ""

    /**
     * Number of photos uploaded in the current chain, which is also the index of the next photo to
     * upload.
     */
    private var uploadedCount = 0
    /**
     * Comma-joined temp values from finished uploads, for example "a" and then "a,b"; it is sent
     * as null when blank.
     */
    private lateinit var uploadedPhotos: StringBuilder
    private lateinit var recyclerPhotos: RecyclerView

    companion object {
        @JvmStatic
        fun start(context: Context, keyId: String) {
            val intent = Intent(context, PileErrorInfoActivity::class.java)
            intent.putExtra("keyId", keyId)
            context.startActivity(intent)
        }
    }

    // Closes the page when the report call returns expectedCode, otherwise shows the result tip
    class UploadCallback(private val expectedCode: Int, private val activity: PileErrorInfoActivity, private val owner: PileErrorInfoActivity) :
            Callback<BaseResponse> {
        /**
         * Only shows the network error tip, and the page stays open.
         */
        override fun onFailure(call: retrofit2.Call<BaseResponse>?, t: Throwable?) {
            Finished
            activity.tipsDialog.showNetworkError()
        }

        /**
         * A null body yields Running, so showFailure gets a null message. A body whose code
         * differs yields Failed with its message, or an empty string when the message is null or
         * empty. With expectedCode 1, a body code of 1 shows success and finishes the activity
         * once the tip is dismissed.
         */
        override fun onResponse(call: retrofit2.Call<BaseResponse>?, response: retrofit2.Response<BaseResponse>?) {
            var networkState = when (val body = response?.body()) {
                null -> Running
                else -> {
                    if (body.code == expectedCode) {
                        activity.tipsDialog.showSuccessAndDismiss("", true)
                        activity.tipsDialog.setDismissCallback { activity.finish() }
                        return
                    } else
                        Failed(body.message?.let { if (it.isNotEmpty()) it else null }
                                ?: "")
                }
            }
            activity.tipsDialog.showFailure((networkState as? Failed)?.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pile_error_info)
        // Runs before initViews, so keyId is set before any Confirm tap can send it.
        readKeyId()
        initViews()

    }

    private fun readKeyId() {
        intent?.also {
            // The !! throws if the activity was started without a "keyId" extra; start always
            // supplies one.
            keyId = it.getStringExtra("keyId")!!
        }
    }

    private fun initViews() {

        tipsDialog = TipsDialog(this)

        etContent = findViewById(R.id.etContent)
        toolbar = findViewById(R.id.navigationBar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        recyclerPhotos = findViewById(R.id.recyclerPhotos)
        tvConfirm = findViewById(R.id.tvConfirm)

        uploadedPhotos = StringBuilder()
        // With no photos the report goes out directly. Otherwise photos[0] starts the upload
        // chain, and submitReport is reached from the last successful upload response.
        tvConfirm.setOnClickListener {
            tipsDialog.showLoading("")


            if (photos.isEmpty()) {
                submitReport()
            } else {
                tipsDialog.showLoading("")
                uploadPhoto(photos[0])
            }
        }


        toolbar.setTitle("")


        recyclerPhotos.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapter = PilePhotoAdapter(this)


        adapter.setRecyclerView(recyclerPhotos)

        // 3 is only the starting capacity; the list can grow past it.
        photos = ArrayList(3)

        adapter.setPhotos(photos)
        recyclerPhotos.adapter = adapter

        // Each callback edits the shared list and then redraws the whole adapter.
        adapter.setListener(object : PhotoListener {
            override fun onPhotosAdded(paths: MutableList<String>) {
                photos.addAll(paths)
                adapter.notifyDataSetChanged()
            }

            override fun onPhotoRemoved(path: String?) {
                photos.remove(path)
                adapter.notifyDataSetChanged()
            }

            override fun onPhotoAdded(path: String) {
                photos.add(path)
                adapter.notifyDataSetChanged()
            }

        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            requestStoragePermission()
        }
    }

    interface PhotoListener {
        fun onPhotoRemoved(path: String?)
        fun onPhotoAdded(path: String)
        fun onPhotosAdded(paths: MutableList<String>)
    }


    private fun submitReport() {

        // An empty description stops the submit here and dismisses the loading tip opened by
        // Confirm.
        if (etContent.string.isEmpty()) {
            TipsUtils.show(this@PileErrorInfoActivity, "")
            tipsDialog.dismiss()
            return
        }


        // UploadCallback is built with expectedCode 1, so only a response code of 1 counts as
        // success.
        getFeedService().reportChargeError(keyId, etContent.string, "2", uploadedPhotos.toString().takeIf { it.isNotBlank() }).enqueue(UploadCallback(1, this, this))


    }

    /**
     * Resets the adapter when the base class reports that taking or picking a photo was cancelled.
     */
    override fun onPhotoCancel() {
        adapter.reset()
    }

    @TargetApi(16)
    private fun requestStoragePermission() {
        PermissionUtils.requestPermissionsIfNeeded(this, 201, *arrayOf<String>())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Any result equal to -1, the platform's denied value, shows one toast and ends the loop.
        if (requestCode == 201) {
            for (i in grantResults) {
                if (i == -1) {
                    Toast.makeText(this, "请授权相应的权限，以便我们为您提供更好的服务", Toast.LENGTH_SHORT).show()
                    return
                }
            }

        }
    }

    /**
     * Public wrapper around the base class createTakePhotoOptions.
     */
    fun takePhotoOptions(): CLPMTakePhotoOptions.Builder {

        return createTakePhotoOptions()
    }

    /**
     * Returns true when the activity is finishing or, from API 17 on, destroyed. Both upload
     * callbacks return early when this is true.
     */
    fun isActivityAlive(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isFinishing || isDestroyed
        } else isFinishing
    }

    /**
     * Hands the picked file paths to the adapter rather than adding them to photos directly.
     */
    override fun onPhotoSuccess(files: MutableList<String>) {
        adapter.onFilesSelected(files)
    }

    // Uploads the photos one after another; the report is sent once all of them are uploaded
    private fun uploadPhoto(path: String) {
        // The whole file goes out as a single request body typed multipart/form-data.
        val photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(path))

        ApiFactory.create(PhotoUploadApi::class.java).uploadPhoto(5,

                photoRequestBody).enqueue(object : Callback<DataResponse<PhotoInfo>> {
            override fun onFailure(call: retrofit2.Call<DataResponse<PhotoInfo>>, t: Throwable) {
                // Returns without touching the upload state when the activity is finishing or
                // destroyed.
                if (isActivityAlive()) {
                    return
                }
                resetUploadState()
            }

            override fun onResponse(call: retrofit2.Call<DataResponse<PhotoInfo>>, response: retrofit2.Response<DataResponse<PhotoInfo>>) {
                // Same early return as in onFailure, so no further photo is uploaded and no report
                // is sent.
                if (isActivityAlive()) {
                    return
                }

                // Only a body with code 0 and non-null data continues; anything else resets the
                // chain.
                val code = response.body()?.takeIf { it.code == 0 }

                val data = code?.data
                if (data == null) {
                    resetUploadState()
                    return
                }
                // The first block records temp and moves on to the next step, while the second
                // block clears the state and ends the chain.
                data.temp.ifNotEmpty({
                    if (uploadedPhotos.isEmpty()) {
                        uploadedPhotos.append(it)
                    } else {
                        uploadedPhotos.append(",$it")
                    }
                    // Example with 3 photos: the count goes 1, 2, 3. At 1 and 2, photos[1] and
                    // photos[2] are uploaded; at 3 the count returns to 0 and the report is sent.
                    if (++uploadedCount == photos.size) {
                        uploadedCount = 0
                        submitReport()
                    } else {
                        uploadPhoto(photos[uploadedCount])
                    }
                }, {
                    resetUploadState()
                })

            }

        })
    }

    /**
     * Shows a tip, closes the loading dialog and empties both the counter and the joined string,
     * so a new Confirm starts again from photos[0].
     */
    private fun resetUploadState() {

        TipsUtils.show(this@PileErrorInfoActivity, "")
        tipsDialog.dismiss()
        uploadedCount = 0
        uploadedPhotos.setLength(0)
    }

    /**
     * Passes photo errors from the base class to the adapter.
     */
    override fun onPhotoError(e: Throwable?) {
        adapter.onError(e)
    }

}
