package com.dratetia.libries.clvideolist.helper

import com.dratetia.libries.clvideolist.model.UserInfo
import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic Map<String, UserInfo> type for Gson when reading "user"; a HashMap, so Gson
 * builds HashMap<String, UserInfo> values, not raw maps, and callers reading it as either fit.
 */
class UserMapTypeToken internal constructor() : TypeToken<HashMap<String, UserInfo>>()
