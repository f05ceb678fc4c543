package cn.branonex.newenergycar.model.wallet

import cn.branonex.newenergycar.model.BaseResponse

/**
 * 发送提现验证码的应答：验证码序号与接收的手机号
 */
class VerifyResponse : BaseResponse() {

    lateinit var data: VerifyData

    class VerifyData {
        var ret_idx: String? = null
        var mobile: String? = null
    }
}
