package com.dratetia.support.clad.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool the ad requests, report pings and link lookups of this library run on.
 */
public class AdRequestExecutor {

    private static volatile AdRequestExecutor instance;

    private final ExecutorService executor = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static AdRequestExecutor getInstance() {
        if (instance == null) {
            synchronized (AdRequestExecutor.class) {
                if (instance == null) {
                    instance = new AdRequestExecutor();
                }
            }
        }
        return instance;
    }

    private AdRequestExecutor() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
