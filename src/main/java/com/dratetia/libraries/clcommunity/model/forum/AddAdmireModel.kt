/*
 * Immutable, all-nullable record of num, startAt, endAt, pid and tid.
 */
package com.dratetia.libraries.clcommunity.model.forum

data class AddAdmireModel(
  val num: Int?,
  val startAt: String?,
  val endAt: String?,
  val pid: String?,
  val tid: String?
)
