package com.dratetia.libraries.clcommunity.model.forum

/**
 * 发帖的扩展字段
 */
data class ExInfoModel(
  /**
   * 是否老司机圈子
   */
  var is_old_driver: Int? = null,
  /**
   * 老司机邀请官的提示语
   */
  var invitation_old_driver: InvitationModel? = null,
  /**
   * 是否允许发图片
   */
  var allow_img: Int = 0
)
