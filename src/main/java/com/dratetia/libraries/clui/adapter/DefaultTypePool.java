package com.dratetia.libraries.clui.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dratetia.libraries.clui.loadmore.model.SpacerItem;

import java.util.ArrayList;

/**
 * This class handles the types of each item layout and their relationships with providers.
 * <p>
 * Always create a {@link MultiTypeAdapter} first, and then build a TypePool according to your
 * business, finally, make it contained by your multi type adapter.
 *
 * @see ItemViewBinder
 */
public final class DefaultTypePool implements TypePool {

    private final String tag = DefaultTypePool.class.getSimpleName();
    /**
     * Parallel lists: index i is both the view type and the pairing of types[i] with binders[i].
     */
    private ArrayList<Class<?>> types = new ArrayList<>();
    private ArrayList<ItemViewBinder> binders = new ArrayList<>();

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder) {
        // Registering a class again replaces its binder at the same index, so existing view type
        // numbers stay valid.
        if (!types.contains(clazz)) {
            types.add(clazz);
            binders.add(binder);
        } else {
            int i = types.indexOf(clazz);
            binders.set(i, binder);
            Log.w(tag, "You have registered the " + clazz.getSimpleName() +
                    " type. It will override the original provider.");
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public ArrayList<ItemViewBinder> getBinders() {
        return binders;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ItemViewBinder> T getBinder(@NonNull Class<?> clazz) {
        int index = indexOf(clazz);
        // invalid index means the class or its subClass haven't been registered.
        // if subClasses exist for this class and all of them are not registered,
        // it also means this index is invalid.
        if (index < 0) {
            index = indexOf(SpacerItem.class);
        }
        return (T) getBinderAt(index);
    }

    @Override
    public int indexOf(@NonNull Class<?> clazz) {
        // An exact match wins. Otherwise the first registered supertype or interface, in
        // registration order, is used, so a subclass shares its parent's binder.
        int index = types.indexOf(clazz);
        if (index >= 0) {
            return index;
        } else {
            for (int i = 0; i < types.size(); ++i) {
                Class<?> item = types.get(i);
                if (item.isAssignableFrom(clazz)) {
                    return i;
                }
            }
        }
        return index;
    }

    @Override
    public ItemViewBinder getBinderAt(int index) {
        // An index at or past the end gives null; a negative index throws from ArrayList.get.
        if (index < binders.size()) {
            return binders.get(index);
        }
        return null;
    }
}
