/*
 * Turns a press on this layout into Mandarin speech recognition and reports the transcribed text
 * to a VoiceCallback. A touch down starts listening once record-audio permission is granted, and
 * lift or cancel stops it. The recognizer then drives the shared listener, which updates the wave
 * view and status label and forwards events to the callback. The recognizer exists only while the
 * view is attached: it is built and configured on attach and destroyed on detach.
 */
package com.dratetia.support.clchelunhelper.reply

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dratetia.support.clchelunhelper.R
import com.dratetia.support.clutils.util.StorageUtils
import com.dratetia.support.permission.PermissionHelper
import com.dratetia.support.permission.listener.PermissionRequestCallback
import com.dratetia.support.permission.model.PermissionInfo
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 语音转文字 输入
 */
class ReplyVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null until createRecognizer runs and again after detach; every use goes through ?. so calls
     * made in between are skipped.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Result pieces keyed by their sn value. Insertion order fixes the joined order, and a
     * repeated key replaces its text in place. Cleared at each start of speech.
     */
    private val results = LinkedHashMap<String?, String>()

    private lateinit var voiceWave: VoiceWaveView
    private lateinit var statusText: TextView

    init {
        post { createRecognizer() }
        // The inflated layout must supply the voiceWave and tvVoice ids read just below.
        View.inflate(context, R.layout.ch_reply_voice_view, this)
        voiceWave = findViewById(R.id.voiceWave)
        statusText = findViewById(R.id.tvVoice)
    }

    private val listener: RecognizerListener = object : RecognizerListener {
        override fun onVolumeChanged(volume: Int, bytes: ByteArray) {
            voiceWave.setVolume(volume)
        }

        override fun onBeginOfSpeech() {
            results.clear()
            voiceWave.setStatus(true)
            callback?.onStart()
            statusText.text = "识别中"
        }

        override fun onEndOfSpeech() {
            voiceWave.setStatus(false)
            statusText.text = "按住说话"
            callback?.onEnd()
        }

        // Each piece is parsed twice, once for its words and once for sn. If reading sn fails, the
        // piece is stored under a null key, where a later such failure overwrites it. The whole
        // map is rejoined every time: pieces 1 -> "今天" and 2 -> "天气" give "今天天气", and a later 2 ->
        // "天气好" gives "今天天气好".
        override fun onResult(recognizerResult: RecognizerResult, isLast: Boolean) {
            val text = recognizerResult.resultString
            val result = parseResult(text)
            var sn: String? = null
            // 读取json结果中的sn字段
            try {
                val resultJson = JSONObject(recognizerResult.resultString)
                sn = resultJson.optString("sn")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            results.put(sn, result)
            val resultBuffer = StringBuffer()
            for (key in results.keys) {
                resultBuffer.append(results[key])
            }
            callback?.onResult(resultBuffer.toString(), isLast)
        }

        override fun onError(speechError: SpeechError) {
            callback?.onError(speechError.errorDescription)
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, bundle: Bundle?) {
        }
    }

    /**
     * Set through setCallback; until then the ?. calls drop every event.
     */
    private var callback: VoiceCallback? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        createRecognizer()
    }

    /** Makes the recognizer unless one is live: at the first post, and again after a detach. */
    private fun createRecognizer() {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(context, null)
            configureRecognizer()
        }
    }

    /**
     * Cancel before destroy drops any session in progress, and nulling the field lets
     * createRecognizer build a fresh one on reattach.
     */
    override fun onDetachedFromWindow() {
        recognizer?.cancel()
        recognizer?.destroy()
        recognizer = null
        super.onDetachedFromWindow()
    }

    interface VoiceCallback {
        fun onStart()
        fun onEnd()
        fun onResult(string: String, isLast: Boolean)
        fun onError(string: String)
    }

    /**
     * Consumes every event so this view keeps receiving the gesture after ACTION_DOWN; moves are
     * ignored.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> toggleListening()
            MotionEvent.ACTION_UP -> stopRecognition()
            MotionEvent.ACTION_CANCEL -> stopRecognition()
        }
        return true
    }

    fun setCallback(callback: VoiceCallback) {
        this.callback = callback
    }

    private fun toggleListening() {
        // A down while a session is still running ends it instead of starting another.
        if (recognizer?.isListening == true) {
            recognizer?.stopListening()
            voiceWave.setStatus(false)
        } else {
            // The context must be an Activity, or the cast throws. Listening starts only in
            // onGranted; the other outcomes leave the view idle.
            PermissionHelper.request(
                context as Activity,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                object : PermissionRequestCallback {
                    override fun onGranted(list: List<PermissionInfo>) {
                        recognizer?.startListening(listener)
                    }

                    override fun onFinish() {
                    }

                    override fun onRationale(list: List<PermissionInfo>) {
                    }

                    override fun onDeniedForever(list: List<PermissionInfo>) {
                    }
                })
        }
    }

    private fun configureRecognizer() {
        recognizer?.setParameter("params", null)
        // 设置听写引擎
        recognizer?.setParameter("engine_type", "cloud")
        // 设置返回结果格式
        recognizer?.setParameter("result_type", "json")
        // 设置语言
        recognizer?.setParameter("language", "zh_cn")
        // 设置语言区域
        recognizer?.setParameter("accent", "mandarin")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer?.setParameter("vad_bos", "60000")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer?.setParameter("vad_eos", "60000")
        // 设置语音超时时间，即用户多长时间不说话则当做超时处理
        recognizer?.setParameter("speech_timeout", "60000")
        recognizer?.setParameter("asr_ptt", "1")
        // 设置音频保存格式和路径
        recognizer?.setParameter("audio_format", "wav")
        // The audio is written as msc/iat.wav under the directory StorageUtils.getDiskCacheDir
        // returns, matching the wav format set above.
        recognizer?.setParameter(
            "asr_audio_path",
            StorageUtils.getDiskCacheDir(context).toString() + "/msc/iat.wav"
        )
    }

    /**
     * Joins the first candidate word of each ws entry's cw list, so
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好". A parse error stops the loop and
     * returns the words gathered so far, possibly none.
     */
    private fun parseResult(result: String): String {
        val ret = StringBuffer()
        try {
            val tokener = JSONTokener(result)
            val joResult = JSONObject(tokener)
            val words = joResult.getJSONArray("ws")
            val len = words.length()
            for (i in 0 until len) {
                val items = words.getJSONObject(i)
                val weight = items.getJSONArray("cw")
                val obj = weight.getJSONObject(0)
                ret.append(obj.getString("w"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret.toString()
    }

    /**
     * Runs on every lift or cancel even when nothing is listening, so the label resets and onEnd
     * fires. Together with onEndOfSpeech, the callback can see onEnd twice for one session.
     */
    private fun stopRecognition() {
        if (recognizer?.isListening == true)
            recognizer?.stopListening()
        voiceWave.setStatus(false)
        statusText.text = "按住说话"
        callback?.onEnd()
    }
}
