/*
 * Persists a list of ActivityEntry objects as one JSON string in private SharedPreferences, using
 * the Gson that skips fields named lucky and task_info. updateItem reads the whole list, replaces
 * the first entry whose key matches and writes the whole list back.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cn.branonex.baojia.model.ActivityEntry;

public class ExtraFunctionCache {

    private SharedPreferences prefs;

    public ExtraFunctionCache(Context context) {
        prefs = context.getSharedPreferences("clbaojia_sp_extra_function_info", Context.MODE_PRIVATE);
    }

    public void saveList(ArrayList<ActivityEntry> list) {
        String json = GsonHolder.getExclusionGson().
                toJson(list, new TypeToken<ArrayList<ActivityEntry>>() {
                }.getType());
        prefs.edit().putString("info", json).apply();
    }

    public void updateItem(ActivityEntry item) {
        ArrayList<ActivityEntry> list = loadList();
        // With a null item, no match or nothing stored, the list is saved back as it was read; a
        // missing list is written as a null JSON value.
        if (item != null && list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).key, item.key)) {
                    list.set(i, item);
                    break;
                }
            }
        }
        saveList(list);
    }

    public ArrayList<ActivityEntry> loadList() {
        ArrayList<ActivityEntry> ret = null;
        String json = prefs.getString("info", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parse errors are swallowed, so callers get null both when nothing is stored and when the
        // stored JSON cannot be read.
        try {
            ret = GsonHolder.getExclusionGson().
                    fromJson(json, new TypeToken<ArrayList<ActivityEntry>>() {
                    }.getType());
        } catch (Exception e) {

        }
        return ret;
    }
}
