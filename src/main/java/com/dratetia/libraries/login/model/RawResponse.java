/*
 * Keeps a reply's data as an untyped Gson JsonObject and turns it back into a JSON string on
 * demand.
 */
package com.dratetia.libraries.login.model;

import android.text.TextUtils;

import com.dratetia.support.cldata.GsonProvider;
import com.google.gson.JsonObject;

public class RawResponse extends BaseResponse {
    private JsonObject data;
    private String jsonData;

    public JsonObject getData() {
        return data;
    }

    public String getJsonData() {
        // The string is built only while the cache is empty, so after setData replaces data, a
        // string that was already cached still holds the old content.
        if (TextUtils.isEmpty(jsonData)) {
            jsonData = GsonProvider.getGson().toJson(data);
        }
        return jsonData;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }
}
