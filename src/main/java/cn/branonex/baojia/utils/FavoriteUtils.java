package cn.branonex.baojia.utils;

import android.content.Context;

import java.util.List;

import cn.branonex.baojia.db.CollectionDao;
import cn.branonex.baojia.model.PriceMatchRecord;

/** Whether the user's car collection ("我的关注") holds anything. */
public class FavoriteUtils {
    /** True when at least one car is in the collection store. */
    public static boolean isFavorite(Context context) {
        List<PriceMatchRecord> records = new CollectionDao(context).getCollections();
        return records != null && !records.isEmpty();
    }
}
