package cn.branonex.newenergycar.model

/**
 * 桩
 *
 */
class ModelStub
