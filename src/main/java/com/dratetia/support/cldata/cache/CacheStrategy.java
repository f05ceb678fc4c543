package com.dratetia.support.cldata.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * How a GET request of a Retrofit interface is cached by {@link ResponseCache}.
 * <ul>
 * <li>{@link #CACHE_ELSE_NETWORK} (2): a cached answer younger than the validity time is used
 * without asking the server.</li>
 * <li>{@link #NETWORK_ELSE_CACHE} (8): the server is asked first; when it cannot be reached the
 * cached answer (however old) is used.</li>
 * </ul>
 * Either way a successful answer is stored.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheStrategy {

    int NO_CACHE = 0;
    int CACHE_ELSE_NETWORK = 2;
    int NETWORK_ELSE_CACHE = 8;

    int value() default NO_CACHE;

    long validityTime() default 0;

    TimeUnit timeUnit() default TimeUnit.SECONDS;
}
