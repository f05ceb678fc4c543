package cn.branonex.newenergycar.model.car

/**
 * 列表页的占位状态：加载中、错误重试、无数据
 */
open class PageHolder
