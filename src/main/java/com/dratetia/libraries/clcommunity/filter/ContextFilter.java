package com.dratetia.libraries.clcommunity.filter;

import android.content.Context;

/**
 * <p>context过滤器<p/>
 */
public interface ContextFilter {

    /**
     * 过滤context
     */
    boolean accept(Context context);
}
