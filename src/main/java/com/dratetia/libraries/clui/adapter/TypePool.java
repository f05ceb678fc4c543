/*
 * Registry pairing item classes with binders by index; MultiTypeAdapter uses that index as the
 * RecyclerView view type and looks binders back up by it.
 */
package com.dratetia.libraries.clui.adapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface TypePool {
    /**
     * Register class and its ItemViewBinder.
     */
    void register(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder);

    @NonNull
    ArrayList<ItemViewBinder> getBinders();

    @NonNull
    <T extends ItemViewBinder> T getBinder(@NonNull Class<?> clazz);

    int indexOf(@NonNull Class<?> clazz);

    ItemViewBinder getBinderAt(int index);
}
