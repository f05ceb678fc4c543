package com.dratetia.libraries.clui.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the resource (by default a view id) that an annotated field of an
 * {@link com.dratetia.libraries.clui.loadmore.holder.AnnotatedViewHolder} is bound to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResourceName {
    /**
     * The resource's name, e.g. "content" for R.id.content.
     */
    String value();

    /**
     * The resource type; only "id" fields are bound.
     */
    String type() default "id";

    /**
     * True leaves the field alone.
     */
    boolean ignore() default false;
}
