package com.dratetia.libries.clvideolist.helper

import com.dratetia.libries.clvideolist.model.UserInfo
import com.google.gson.reflect.TypeToken

/**
 * Keeps the generic map type at runtime so Gson builds HashMap<String, UserInfo> values, not raw
 * maps.
 */
class UserMapTypeToken internal constructor() : TypeToken<HashMap<String, UserInfo>>()
