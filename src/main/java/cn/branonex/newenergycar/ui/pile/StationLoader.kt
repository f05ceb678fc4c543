/*
 * Wraps the station request as a function of the station id, so each invocation enqueues one
 * getStationInfo call that treats code 1 as success.
 */
package cn.branonex.newenergycar.ui.pile

import cn.branonex.newenergycar.utils.getFeedService

class StationLoader(val activity: PileDetailActivity) : (String) -> Unit
{
    fun requestStation(it: String)
    {
        getFeedService().getStationInfo(it).enqueue(StationDetailCallback(1, this));
    }

    override // kotlin.jvm.functions.Function1
    fun invoke(p: String)
    {
        this.requestStation(p);
    }
}
