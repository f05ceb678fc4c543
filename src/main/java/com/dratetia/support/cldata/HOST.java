package com.dratetia.support.cldata;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The hosts a Retrofit interface talks to, one for each environment. {@link ApiFactory} picks the
 * one of the current environment (release unless set otherwise), falling back to the release URL.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HOST {

    /** Host of the release build. */
    String releaseUrl() default "";

    /** Host of the test environment. */
    String testUrl() default "";

    /** Host of the pre-release environment. */
    String preUrl() default "";

    /** How requests to this host are signed (a number each server agreed on); 0 = none. */
    int signMethod() default 0;

    /** Key under which a host handed out at run time replaces the fixed one; "" = none. */
    String dynamicHostKey() default "";

    /** Whether the common system parameters are added to each request. */
    boolean needSystemParam() default true;
}
