/*
 * Fills a subclass's View fields when the holder is built. It walks the runtime class and each
 * superclass up to, but not including, RecyclerView.ViewHolder. For each declared field, a
 * @ResourceId gives the id directly; otherwise a @ResourceName of type "id" is looked up by name
 * in the app package. Each field gets the result of itemView.findViewById for its id. A subclass's
 * own field initializers run after this constructor returns, so an initializer on an annotated
 * field overwrites the injected view.
 */
package com.dratetia.libraries.clui.loadmore.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.annotation.ResourceId;
import com.dratetia.libraries.clui.annotation.ResourceName;

import java.lang.reflect.Field;

/**
 * 支持通过注解注入View属性的ViewHolder
 */
public class AnnotatedViewHolder extends RecyclerView.ViewHolder {

    public AnnotatedViewHolder(View itemView) {
        super(itemView);

        for (Class clazz = this.getClass(); clazz != RecyclerView.ViewHolder.class; clazz = clazz.getSuperclass()) {
            for (Field viewField : clazz.getDeclaredFields()) {
                // Opened up so private fields can be written too.
                viewField.setAccessible(true);

                // @ResourceId优先级最高
                int id = 0;
                {
                    ResourceId resId = viewField.getAnnotation(ResourceId.class);
                    if (resId == null) {
                        ResourceName ref = viewField.getAnnotation(ResourceName.class);
                        // Fields with no usable annotation, ignore set, or a type other than "id"
                        // are skipped.
                        if (ref == null || ref.ignore() || !TextUtils.equals("id", ref.type())) {
                            continue;
                        }
                        // getIdentifier returns 0 when no resource has that name, and the field is
                        // then left unset.
                        id = itemView.getResources().getIdentifier(ref.value(), ref.type(), itemView.getContext().getPackageName());
                    } else {
                        if (resId.ignore()) {
                            continue;
                        }

                        id = resId.value();
                    }
                }

                // An id of 0, given or looked up, is never passed to findViewById.
                if (id != 0) {
                    try {
                        // The value may be null if the id is not in itemView.
                        viewField.set(AnnotatedViewHolder.this, itemView.findViewById(id));
                    } catch (Exception e) {
                        // Any failure, such as a field whose type cannot hold the found view,
                        // stops holder creation with the field and id in the message.
                        throw new RuntimeException("Could not set view (" + id + ") to " + viewField, e);
                    }
                }
            }
        }
    }

}
