package com.dratetia.libries.clvideolist.helper

import com.dratetia.libries.clvideolist.model.UserInfo
import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic Map<String, UserInfo> type for Gson when reading "user".
 */
internal class UserMapTypeToken : TypeToken<Map<String,UserInfo>>(){

}
