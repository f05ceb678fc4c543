package cn.branonex.newenergycar.ad

import android.content.Context
import cn.branonex.newenergycar.ui.cartype.main.CarBrandAndSeriesSelectActivity

/**
 * 投票选车: a car vote's "add car" row opens the app's brand and series picker.
 */
object VoteNavigator {
    /** carIds: the cars the vote already has, comma-joined ("" for none) */
    @JvmStatic
    fun openVoteSelectCar(context: Context, carIds: String) {
        CarBrandAndSeriesSelectActivity.start(context)
    }
}
