package com.dratetia.libraries.clcommunity.extra.result

/**
 * 数据模型
 */
abstract class Marker2
