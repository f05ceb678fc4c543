/*
 * Extra container fixed to hold an Operate, usable as a ReplyTitle type.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

class OperateExtra : ExtraContainer<Operate>()
