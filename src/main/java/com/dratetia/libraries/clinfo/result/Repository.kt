package com.dratetia.libraries.clinfo.result

/**
 * 各个业务数据源的基类
 */
abstract class Repository
