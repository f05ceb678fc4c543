/*
 * One mileage entry: description, time string and a float distance defaulting to zero.
 */
package cn.branonex.newenergycar.model.wallet

data class MileageDetail(
        /**
         * 里程描述.
         */
        val title: String = "",

        /**
         * 产生里程值的时间
         */
        val ctime: String = "",

        /**
         * 里程数
         */
        val mileage: Float = 0f
)
