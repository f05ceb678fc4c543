/*
 * Shows a recorded or picked video in a preview screen using a TXVideoEditer, and on confirmation
 * hands it on to the send screen. onCreate reads the path and flags from the launch intent and
 * wires the views. It then observes the view model's video info before asking it to load. Only
 * once that info arrives is the editor bound to the preview view and playback started. The
 * editor's progress and finish callbacks drive SmallVideoController, whose user callbacks in turn
 * pause, resume, seek or restart the editor.
 */
package com.branonex.libries.topic

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clui.StatusBarActivity
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.clui.tips.TipsUtils
import com.dratetia.support.clutils.util.StatusBarUtils
import com.branonex.libries.send.R
import com.branonex.libries.topic.draft.VideoDraftLoader
import com.branonex.libries.topic.event.RetryEvent
import com.branonex.libries.topic.event.VideoInfo
import com.branonex.libries.topic.model.Pubish
import com.branonex.libries.topic.viewmodel.VideoInfoViewModel
import com.branonex.libries.topic.widget.SmallVideoController
import com.google.gson.Gson
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditer
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

class PreviewActivity : StatusBarActivity() {

	//视频加载完成之后的预览回调
	private val previewListener = object : TXVideoEditer.TXVideoPreviewListener {

		// At the end of the clip the editor is stopped and the controller is told that playback
		// has finished.
		override fun onPreviewFinished() {
			Log.d("PreviewActivity", "onPreviewFinished========完成")

			videoEditer.stopPlay()
			smallVideoController.onPlayFinished()
		}


		// The value is rounded to the nearest whole second for the controller, e.g. 2600 becomes 3
		// and 2400 becomes 2.
		override fun onPreviewProgress(progress: Int) {
			Log.d("PreviewActivity", "onPreviewProgress========$progress")
			//这里返回得的是当前的进度（以毫秒为单位）
			smallVideoController.setProgress((progress.toFloat() / 1000).roundToInt())
		}
	}

	companion object PreviewLauncher {
		/**
		 * The extra keys must match those read in onCreate; a null fromJs leaves the publish tags
		 * out of the next screen's bundle.
		 */
		fun launch(context: Context, path: String, onlyPlay: Boolean, fromJs: String?) {
			val intent = Intent(context, PreviewActivity::class.java)
			intent.putExtra("videoPath", path)
			intent.putExtra("Only_play", onlyPlay)
			intent.putExtra("from_js", fromJs)
			context.startActivity(intent)
		}
	}

	private lateinit var smallVideoController: SmallVideoController
	/**
	 * Stays null until the view model delivers info, so the duration reads below fall back to 0
	 * until then.
	 */
	private var videoInfo: TXVideoEditConstants.TXVideoInfo? = null
	lateinit var viewModel: VideoInfoViewModel
	private var fromJs: String? = null//用于从h5进入

	private fun initViews() {
		val rl_top = findViewById<View>(R.id.rl_top)
		// onCreate reads onlyPlay from the intent before calling initViews, so the flag is already
		// set here.
		if (onlyPlay) rl_top.visibility = View.GONE

		StatusBarUtils.setStatusBarColor2(this, Color.BLACK)

		findViewById<View>(R.id.iv_close_page).setOnClickListener { finish() }
		findViewById<View>(R.id.tv_doNext).setOnClickListener {
			// Posting it sticky lets a subscriber that registers later, after SendActivity starts,
			// still read the path and duration; the duration is 0 if info never loaded.
			EventBus.getDefault().postSticky(VideoInfo(videoPath, videoInfo?.duration ?: 0))

			// RecordActivity finishes itself on any RetryEvent, so this closes the recording
			// screen behind the send screen.
			EventBus.getDefault().post(RetryEvent())
			val bundle = Bundle()
			val from = fromJs
			// Only a non-empty fromJs is parsed, and each field is read null-safely because Gson
			// returns null for a JSON null.
			if (!from.isNullOrEmpty()) {
				val publish = Gson().fromJson<Pubish>(from, Pubish::class.java)
				bundle.putString("tag_forum_id", publish?.fid)
				bundle.putString("tag_topic_name", publish?.plate_name)
				bundle.putString("tag_feature_id", publish?.feature_id)
				bundle.putParcelableArrayList("tags_key", publish?.tag)
			}
			SendActivity.start(this, VideoDraftLoader::class.java, bundle)
			finish()
		}
		smallVideoController = findViewById(R.id.sv_controller)

		// Replay and resume play up to the loaded duration, or up to 0 if info has not arrived
		// yet.
		smallVideoController.setCallbacks(
				onPause = {
					videoEditer.pausePlay()
				},
				onPlay = {
					videoEditer.resumePlay()
				},
				onSeek = {
					//映射到预览界面
					videoEditer.previewAtTime(it.toLong())
				},
				onRePlay = {
					videoEditer.startPlayFromTime(0, videoInfo?.duration ?: 0)
				},
				onStartPlayAtTime = {
					//恢复情况
					videoEditer.startPlayFromTime(it, videoInfo?.duration ?: 0)
				}
		)
	}

	private var onlyPlay = false
	var videoPath = ""
	lateinit var videoEditer: TXVideoEditer

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activty_preview)

		viewModel = ViewModelProviders.of(this).get(VideoInfoViewModel::class.java)
		videoPath = intent.getStringExtra("videoPath")
		onlyPlay = intent.getBooleanExtra("Only_play", false)
		fromJs = intent.getStringExtra("from_js")
		// initViews runs before videoEditer is assigned; its lambdas read the field only when they
		// are invoked later.
		initViews()

		videoEditer = TXVideoEditer(this)

		//设置预览回调
		videoEditer.setTXVideoPreviewListener(previewListener)

		videoEditer.apply {


			videoEditer.setVideoPath(videoPath)

			// The observer is registered before loadVideoInfo is called, and the result is handled
			// on the main thread.
			viewModel.getVideoInfo().observe(this@PreviewActivity, Observer { info ->
				if (info != null) {
					val loadingView = findViewById<View>(R.id.loadingView)
					findViewById<LoadingDataTipsView>(R.id.loadItem).hideAlert()
					loadingView.visibility = View.GONE

					//开启预览
					val txPreviewParam = TXVideoEditConstants.TXPreviewParam().apply {
						videoView = findViewById(R.id.fl_preView)
						renderMode = 1
					}

					// The editor is bound to the preview view only after info exists, then plays
					// from 0 to the full duration.
					videoEditer.initWithPreview(txPreviewParam)
					videoInfo = info
					//获取到文件的时长
					smallVideoController.setMaxProgress(info.duration)

					videoEditer.startPlayFromTime(0, info.duration)

				} else {
					//获取信息失败
					TipsUtils.show(this@PreviewActivity, "拍摄设备异常,请重新拍摄")
				}
			})

			viewModel.loadVideoInfo(videoPath)
		}
	}

	override fun onDestroy() {
		// Playback is stopped before the editor's resources are released; videoEditer is always
		// assigned in onCreate.
		videoEditer.stopPlay()
		videoEditer.release()
		super.onDestroy()
	}

}
