package com.dratetia.support.ad.load

/**
 * 加载结果
 */
sealed class LoadResult {

  /**
   * 空闲状态
   */
  object Idle : LoadResult()

  /**
   * 加载成功
   */
  object Success : LoadResult()

  /**
   * 加载失败
   */
  object Failure : LoadResult()

}
