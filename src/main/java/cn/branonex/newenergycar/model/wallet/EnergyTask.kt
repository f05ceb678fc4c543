/*
 * Pairs daily and recommended task lists; either may be null.
 */
package cn.branonex.newenergycar.model.wallet

data class EnergyTask(
        val daily_task: List<UserTask>?,
        val recommend_task: List<UserTask>?
)
