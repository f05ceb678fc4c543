package cn.branonex.newenergycar.model.car

/**
 * error 重试
 */
object ErrorState : PageHolder()
