package cn.branonex.newenergycar.model.car

/**
 * 无数据展示
 */
object NoneState : PageHolder()
