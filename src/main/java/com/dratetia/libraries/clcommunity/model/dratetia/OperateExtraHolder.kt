package com.dratetia.libraries.clcommunity.model.dratetia

/**
 * 运营数据
 */
class OperateExtraHolder : ExtraHolder<Operate>()
