/*
 * Runtime-retained annotation for fields, with an ignore flag that defaults to false and an int
 * value that defaults to 0.
 */
package cn.branonex.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ResourceId {
    boolean ignore() default false;

    int value() default 0;
}
