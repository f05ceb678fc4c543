/*
 * Gson type token for HashMap<String, UserInfo>, used for the video list's "user" object.
 */
package com.dratetia.libries.clvideolist.helper

import com.dratetia.libries.clvideolist.model.UserInfo
import com.google.gson.reflect.TypeToken

internal class UserInfoMapTypeToken: TypeToken<HashMap<String, UserInfo>>() {

}
