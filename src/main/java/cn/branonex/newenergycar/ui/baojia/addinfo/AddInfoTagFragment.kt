/*
 * Loads a list of questions, shows each one as a TagGroupView, and submits the chosen tag values
 * keyed by each question's field. loadQuestions runs from initViews the first time the view is
 * built; showQuestions stores the list that submitAnswers reads later. The content is revealed
 * after the load whether it succeeded or failed. A code 1 reply to the submit finishes the host
 * activity, and any other outcome shows a message and keeps the screen.
 */
package cn.branonex.newenergycar.ui.baojia.addinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.api.BaojiaApi
import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.addinfotags.AddInfoTagsModel
import cn.branonex.newenergycar.model.addinfotags.InfoTagsModel
import cn.branonex.newenergycar.ui.baojia.BaseTipsFragment
import cn.branonex.newenergycar.ui.baojia.widget.TagGroupView
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.cldata.ApiFactory
import com.dratetia.support.clutils.util.ActivityUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddInfoTagFragment : BaseTipsFragment() {

    private lateinit var mainView: View

    private lateinit var listLayout: LinearLayout

    private lateinit var contentLayout: LinearLayout

    private lateinit var submitButton: TextView

    private lateinit var clToolbar: ClToolbar

    /**
     * Set only by showQuestions. It stays null when the load fails or carries no questionList, and
     * submitAnswers then sends an empty map.
     */
    private var questions: List<InfoTagsModel>? = null

    private fun initToolbar() {
        context ?: return
        clToolbar = mainView.findViewById(R.id.bj_abs_toolbar)
        clToolbar.title = "提交询价成功"
        clToolbar.setNavigationOnClickListener {
            activity?.finish()
        }
    }

    private fun initViews() {


        listLayout = mainView.findViewById(R.id.ll_list)
        contentLayout = mainView.findViewById(R.id.ll_content)
        submitButton = mainView.findViewById(R.id.tv_button)

        initToolbar()

        submitButton.setOnClickListener {
            submitAnswers()
        }

        // Runs during the first onCreateView, after the toolbar and button are bound.
        loadQuestions()
    }


    private fun loadQuestions() {

        // Loading tip with empty text. It is dismissed when a response arrives and replaced by a
        // failure tip on error.
        tipsHelper.showLoading("")
        val api = ApiFactory.create(BaojiaApi::class.java)
        val call = api.getQuestionConfig()

        call.enqueue(object : Callback<DataResponse<AddInfoTagsModel>> {

            override fun onFailure(call: Call<DataResponse<AddInfoTagsModel>>?, t: Throwable?) {

                if (ActivityUtils.isDestroyed(this@AddInfoTagFragment)) {
                    return
                }
                tipsHelper.showFailure("网络失败，请重试")

                contentLayout.visibility = View.VISIBLE
            }

            override fun onResponse(call: Call<DataResponse<AddInfoTagsModel>>?, response: Response<DataResponse<AddInfoTagsModel>>?) {

                if (ActivityUtils.isDestroyed(this@AddInfoTagFragment)) {
                    return
                }

                // A missing body, data or questionList leaves the list empty but still reveals the
                // content.
                response?.body()?.data?.questionList?.let {
                    showQuestions(it)
                }

                contentLayout.visibility = View.VISIBLE
                tipsHelper.dismiss()
            }
        })
    }

    private fun submitAnswers() {
        tipsHelper.showLoading("正在提交")
        val api = ApiFactory.create(BaojiaApi::class.java)
        // Only questions with both a field and a selected tag value are included. For example,
        // three questions with one left unanswered give a two-entry map. If two questions share a
        // field, the later one's value wins.
        val map: HashMap<String, String> = HashMap()

        questions?.forEach {
            val questionField = it.questionField
            if (null != questionField && it.currentTag?.value != null) {
                map[questionField] = it.currentTag?.value!!
            }
        }

        val call = api.submitTinyQuestion(map)

        call.enqueue(object : Callback<BaseResponse> {

            override fun onFailure(call: Call<BaseResponse>?, t: Throwable?) {

                if (ActivityUtils.isDestroyed(this@AddInfoTagFragment)) {
                    return
                }

                tipsHelper.showFailure("提交失败，请检查网络")
            }

            override fun onResponse(call: Call<BaseResponse>?, response: Response<BaseResponse>?) {

                if (ActivityUtils.isDestroyed(this@AddInfoTagFragment)) {
                    return
                }

                tipsHelper.dismiss()

                val baseResponse = response?.body()
                if (baseResponse == null) {
                    tipsHelper.showFailure("提交失败")
                    return
                }
                // Only code 1 closes the screen; any other code shows the server message and keeps
                // the selections.
                if (1 == baseResponse.code) {
                    activity?.finish()
                } else {
                    tipsHelper.showFailure(baseResponse.msg)
                }
            }
        })
    }


    private fun showQuestions(questions: List<InfoTagsModel>) {
        // Keeps this list so submitAnswers can later read currentTag from these same model
        // objects.
        this.questions = questions

        // Old rows are cleared first, so a repeated load does not duplicate the groups.
        listLayout.removeAllViews()
        questions.forEach {
            val groupView = TagGroupView(activity)
            groupView.setDataToView(it)
            listLayout.addView(groupView)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Same one-time inflation as in the name fragment: later calls return the stored mainView
        // without running initViews again.
        if (!::mainView.isInitialized && container != null) {
            mainView = inflater.inflate(R.layout.fragment_add_info_tag, null)
            initViews()
        }

        return mainView
    }

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = AddInfoTagFragment()
    }
}
