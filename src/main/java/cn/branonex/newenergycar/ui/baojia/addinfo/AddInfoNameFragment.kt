/*
 * Shows a form with a name field and a sex selector under a fixed toolbar, and submits both
 * through submitSupplementName. A code 1 reply finishes the host activity and starts
 * AddinfoContainerActivity. Other replies and failures show a message through tipsHelper and keep
 * the form open. The view is inflated once and reused on later onCreateView calls.
 */
package cn.branonex.newenergycar.ui.baojia.addinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.branonex.baojia.f.BaojiaApi
import cn.branonex.baojia.model.BaseResponse
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.ui.baojia.AddinfoContainerActivity
import cn.branonex.newenergycar.ui.baojia.BaseTipsFragment
import cn.branonex.newenergycar.ui.baojia.widget.ManOrWomenSelectView
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddInfoNameFragment : BaseTipsFragment() {


    private lateinit var mainView: View

    private lateinit var uNameView: EditText

    private lateinit var mwView: ManOrWomenSelectView

    private lateinit var submitButton: TextView


    private lateinit var clToolbar: ClToolbar


    private fun initToolbar() {
        // Without a context the toolbar is left unbound; its back arrow finishes the host
        // activity.
        context ?: return
        clToolbar = mainView.findViewById(R.id.bj_abs_toolbar)
        clToolbar.title = "提交询价成功"
        clToolbar.setNavigationOnClickListener {
            activity?.finish()
        }
    }

    private fun initViews() {

        initToolbar()

        uNameView = mainView.findViewById(R.id.uname)
        mwView = mainView.findViewById(R.id.wm_view)
        submitButton = mainView.findViewById(R.id.tv_button)

        mwView.setSexListener(object : ManOrWomenSelectView.OnSexSelectedListener {

            override fun onSexSelected(type: Int) {
                selectedSex = type
            }
        })

        submitButton.setOnClickListener {
            submitName()
        }


        // Replaces any earlier focus listener with FocusListener, which does nothing.
        uNameView.onFocusChangeListener = FocusListener
    }


    /**
     * Starts at 1 and follows the selector; sent as it is, together with the name.
     */
    private var selectedSex = 1


    private object FocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {

        }
    }


    /**
     * The name is sent exactly as typed, without trimming.
     */
    private fun submitName() {
        tipsHelper.showLoading("正在提交")
        val api = ApiFactory.create(BaojiaApi::class.java)
        val call = api.submitSupplementName(uNameView.text.toString(), selectedSex)

        call.enqueue(object : Callback<BaseResponse> {

            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {
                // Skips all UI work once the fragment is destroyed.
                if (ActivityUtils.isDestroyed(this@AddInfoNameFragment)) {
                    return
                }

                tipsHelper.showFailure("提交失败，请检查网络")
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {

                if (ActivityUtils.isDestroyed(this@AddInfoNameFragment)) {
                    return
                }

                tipsHelper.dismiss()

                // A null response or body ends here with a failure message shown.
                val baseResponse = response?.body()
                // A null response or body ends here with a failure message.
                if (baseResponse == null) {
                    tipsHelper.showFailure("提交失败")
                    return
                }
                if (1 == baseResponse.code) {

                    // finish() runs before start(), and both use the same activity reference.
                    activity?.finish()
                    AddinfoContainerActivity.start(activity)

                } else {
                    tipsHelper.showFailure(baseResponse.msg)
                }
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflates only on the first call with a non-null container. Later calls return the same
        // mainView, so initViews and its listeners run once.
        if (!::mainView.isInitialized && container != null) {
            mainView = inflater.inflate(R.layout.fragment_add_info_name, null)
            initViews()
        }
        return mainView
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = AddInfoNameFragment()
    }
}
