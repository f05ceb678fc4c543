package cn.branonex.newenergycar.model.car

/**
 * loading页
 */
object LoadingState : PageHolder()
