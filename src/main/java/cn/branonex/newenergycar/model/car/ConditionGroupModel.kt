package cn.branonex.newenergycar.model.car

/**
 * 条件组
 */
data class ConditionGroupModel(
    var name: String?,//名字
    var type: String?,//类型
    var key: String?,//条件key
    var option: MutableList<ConditionModel>? //具体条件

) {

}
