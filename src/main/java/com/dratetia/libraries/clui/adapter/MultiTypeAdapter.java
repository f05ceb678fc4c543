/*
 * RecyclerView adapter that turns each item's class into a view type by looking it up in a
 * TypePool, and passes its own TypePool methods through to that pool. A position goes through
 * getItem, a null becomes a SpacerItem, onFlattenClass picks the lookup class and indexOf gives
 * the view type. onCreateViewHolder feeds that same index to getBinderAt, so a view type is the
 * binder's position in the pool. Binding finds the binder again by class and hands it the item
 * through resolveItem, while lifecycle callbacks reach the binder by the holder's view type.
 */
package com.dratetia.libraries.clui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.loadmore.adapter.SpacerAdapter;
import com.dratetia.libraries.clui.loadmore.model.SpacerItem;
import com.dratetia.support.clutils.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter helps developers use {@link RecyclerView} easier in the situations that multi type is needed.
 *
 * @see ItemViewBinder
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TypePool {

    protected LayoutInflater layoutInflater;
    protected TypePool typePool;

    public MultiTypeAdapter() {
        this(new DefaultTypePool());
    }

    public MultiTypeAdapter(TypePool typePool) {
        this.typePool = typePool;
        // Registered in every adapter so unregistered and null items have a binder to fall back
        // on.
        register(SpacerItem.class, new SpacerAdapter());
    }

    public abstract Object getItem(int position);

    @NonNull
    private Object getItemOrPlaceholder(int position) {
        // A fresh SpacerItem stands in for a null item, so binders are never handed null.
        return getItem(position) == null ? new SpacerItem() : getItem(position);
    }

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewBinder binder) {
        // Set before pooling so the binder can reach this adapter from its callbacks.
        binder.adapter = this;
        typePool.register(clazz, binder);
    }

    @NonNull
    public Class getItemClass(@NonNull Object item) {
        return onFlattenClass(item);
    }

    /**
     * The class an item's binder is registered under; subclasses route items by overriding this.
     */
    @NonNull
    public Class onFlattenClass(@NonNull Object item) {
        return item.getClass();
    }

    @NonNull
    public Object resolveItem(@NonNull Object item) {
        // When the lookup lands on the spacer binder, for example for a class the default pool
        // could not match, that binder gets a SpacerItem instead of an item of another type.
        return getBinder(getItemClass(item))
                instanceof SpacerAdapter
                ? new SpacerItem()
                : onFlattenItem(item);
    }

    /**
     * The object handed to the binder for an item; subclasses unwrap wrapped models by overriding this.
     */
    @NonNull
    public Object onFlattenItem(@NonNull Object item) {
        return item;
    }

    @Override
    public int getItemViewType(int position) {
        return indexOf(getItemClass(getItemOrPlaceholder(position)));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binder lookup and item resolution both go through the placeholder step, so a null
        // position binds the spacer.
        getBinder(getItemClass(getItemOrPlaceholder(position))).onBindViewHolder2(holder, resolveItem(getItemOrPlaceholder(position)));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        // With no payloads this is a full bind; otherwise the binder gets only the partial update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            getBinder(getItemClass(getItemOrPlaceholder(position)))
                    .onBindViewHolderWithPayloads(holder, resolveItem(getItemOrPlaceholder(position)), payloads);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later holder.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return getBinderAt(viewType).onCreateViewHolder2(layoutInflater, parent);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // Any error from the lookup or the binder is swallowed and reported as not recyclable.
        try {
            //noinspection unchecked
            return getBinderAt(holder.getItemViewType()).onFailedToRecycleView(holder);
        } catch (Throwable ignored) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Errors are swallowed here and in the detach and recycle callbacks, so a binder failure
        // never escapes into the RecyclerView pass.
        try {
            getBinderAt(holder.getItemViewType()).onViewAttachedToWindow(holder);
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        try {
            getBinderAt(holder.getItemViewType()).onViewDetachedFromWindow(holder);
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        try {
            getBinderAt(holder.getItemViewType()).onViewRecycled(holder);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int indexOf(@NonNull Class<?> clazz) throws NotRegisteredException {
        // With no exact or supertype match, a debug Logger makes this throw
        // NotRegisteredException; otherwise the row takes the spacer binder's view type.
        int index = typePool.indexOf(clazz);
        if (index >= 0) {
            return index;
        } else {
            if (Logger.isDebug()) {
                throw new NotRegisteredException(clazz);
            } else {
                return typePool.indexOf(SpacerItem.class);
            }
        }
    }

    @NonNull
    @Override
    public ArrayList<ItemViewBinder> getBinders() {
        return typePool.getBinders();
    }

    @NonNull
    @Override
    public <T extends ItemViewBinder> T getBinder(@NonNull Class<?> clazz) {
        return typePool.getBinder(clazz);
    }

    @NonNull
    @Override
    public ItemViewBinder getBinderAt(int index) {
        return typePool.getBinderAt(index);
    }
}
