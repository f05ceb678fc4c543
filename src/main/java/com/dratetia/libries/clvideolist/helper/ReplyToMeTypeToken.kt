/*
 * Gson type token for ReplyToMeModel, used for each element of "post".
 */
package com.dratetia.libries.clvideolist.helper

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.google.gson.reflect.TypeToken

internal class ReplyToMeTypeToken : TypeToken<ReplyToMeModel>() {

}
