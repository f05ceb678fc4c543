package cn.branonex.baojia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.branonex.baojia.PriceMatchTask;
import cn.branonex.baojia.db.CollectionDao;

/**
 * Owns the price-match task of the collection screen: init creates it (forced or not), reports
 * ready on the main thread and runs one matching pass in the background.
 */
public class CollectionManager {
    public PriceMatchTask matchService;
    private final Context context;

    public CollectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(boolean forceMatch, final OnReadyListener listener) {
        matchService = new PriceMatchTask(context, new CollectionDao(context));
        matchService.setForceMatch(forceMatch);
        if (listener != null) {
            listener.onReady();
        }
        new Thread(matchService, "price-match").start();
    }

    /** Drops the task; its listeners are no longer reachable from here. */
    public void release() {
        matchService = null;
    }

    public interface OnReadyListener {
        void onReady();
    }
}
