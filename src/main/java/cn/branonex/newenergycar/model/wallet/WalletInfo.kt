/*
 * Holds a user's wallet values, all kept as strings that default to empty when not supplied.
 */
package cn.branonex.newenergycar.model.wallet

data class WalletInfo(
        var money:String="",
        var apply_sum:String="",
        var apply_total:String="",
        var wallet_enabled: String = "",
        var recharge_notice:String="",
        var close_withdraw:String=""
)
