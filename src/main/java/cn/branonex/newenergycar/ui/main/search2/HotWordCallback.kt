package cn.branonex.newenergycar.ui.main.search2

import cn.branonex.newenergycar.extra.state.ViewState
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.state.Failed
import cn.branonex.newenergycar.state.Finished
import cn.branonex.newenergycar.state.Running

import g.b
import g.d_2
import g.r

/**
 * A response counts as success only when its code equals expectedCode.
 */
class HotWordCallback(
        private val expectedCode: Int
        ,private val viewModel: SearchViewModel,
        other:SearchViewModel
) : d_2<DataResponse<List<String>>> {

    override fun a(call: b<DataResponse<List<String>>>?, error: Throwable?) {
        Finished.instance
        viewModel.pageState.value = ViewState.error("网络错误",null)

    }

    override fun a(call: b<DataResponse<List<String>>>?, response: r<DataResponse<List<String>>>?) {
        val model= response?.a()
        if (model != null) {
            if (model.code == expectedCode) {
                val data = model
                // pageState turns success before hotWords is set, so a pageState observer still
                // reads the previous hot words.
                viewModel.pageState.value=ViewState.success()
                // 成功，给出success状态的返回值
                viewModel.hotWords.value=data
                return
            } else {
                val message =model.message?.takeIf { it.isNotEmpty() } ?: "服务器异常，无法获取数据"
                //服务器正常返回，但存在错误
                Failed(message)
            }
        } else {
            Running.instance
        }
        // 非成功的情况统一提示网络错误
        viewModel.pageState.value = ViewState.error("网络错误",null)


    }

}
