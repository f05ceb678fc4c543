/*
 * Parses a JSON string into a UserProfile with the shared Gson instance. It returns null whenever
 * ClutilsCheck.isJson rejects the input, so callers must handle null.
 */
package com.dratetia.support.clchelunhelper.common;

import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clutils.util.ClutilsCheck;
import com.google.gson.Gson;

public class UserParser {
    /**
     * 将json串解析成为用户对象
     * */
    public static UserProfile parseUser(String json){
        if (ClutilsCheck.isJson(json)){
            Gson gson = GsonProvider.getGson();
            return gson.fromJson(json, UserProfile.class);
        }
        return null;
    }
}
