package com.dratetia.libraries.clui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The view id that an annotated field of an
 * {@link com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder} is bound to; it wins over
 * {@link ResourceName}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResourceId {
    int value();

    /**
     * True leaves the field alone.
     */
    boolean ignore() default false;
}
