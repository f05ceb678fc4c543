/*
 * Receives the station detail response for a StationLoader and reports to that loader's activity
 * only through PileDetailActivity's companion accessors. On success it casts the body and binds
 * its data. On a server error it chooses a message to show in the failure tip.
 */
package cn.branonex.newenergycar.ui.pile

import cn.branonex.newenergycar.model.BaseResponse
import cn.branonex.newenergycar.model.DataResponse
import cn.branonex.newenergycar.model.pile.PileStationDetail
import cn.branonex.newenergycar.state.NetworkState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Binds the station only when code equals expectedCode, which StationLoader passes as 1. A failed
 * request or another code shows the screen's failure tip; other outcomes leave the screen unchanged.
 */
class StationDetailCallback(private val expectedCode: Int, private val loader: StationLoader) : Callback<DataResponse<PileStationDetail>>
{
    override fun onFailure(call: Call<DataResponse<PileStationDetail>>?, e: Throwable?)
    {
        val state = NetworkState.Finished
        // A transport failure shows the network error tip, not a server message.
        PileDetailActivity.tips(loader.activity).showNetworkError()
    }

    override fun onResponse(call: Call<DataResponse<PileStationDetail>>?, response: Response<DataResponse<PileStationDetail>>?)
    {
        val baseResponse: BaseResponse? = response?.body()

        if (baseResponse != null)
        {
            if (baseResponse.code == expectedCode)
            {
                val station = (baseResponse as DataResponse<PileStationDetail>).data
                // A matching code with null data binds nothing.
                if (station != null)
                {
                    PileDetailActivity.bindStation(loader.activity, station)
                }
            }
            else
            {
                // A non-empty server message is shown as is; a null or empty message is replaced
                // by the fixed fallback text.
                var errorText: String? = null

                val message = baseResponse.message
                if (message != null)
                {
                    if (message.length > 0) {
                        errorText = message
                    }
                    if (errorText == null) {
                        errorText = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e"
                    }
                }
                else
                {
                    errorText = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e"
                }

                NetworkState.Failed(errorText!!)
                PileDetailActivity.tips(loader.activity).showFailure(errorText)
            }
        }
        else
        {
            val state = NetworkState.Running
        }
    }
}
