package com.dratetia.libraries.clui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds items of class C to holders of type V. MultiTypeAdapter forwards each holder lifecycle
 * callback to the binder registered for its view type.
 */
public abstract class ItemViewBinder<C, V extends RecyclerView.ViewHolder> {
    /**
     * Multi type adapter, assigned by {@link MultiTypeAdapter#register}.
     */
    protected MultiTypeAdapter adapter;

    /**
     * Called to display data from your item.
     *
     * @param holder holder for the specified type of {@link android.view.View}, which is created in
     *               {@link #onCreateViewHolder2(LayoutInflater, ViewGroup)}.
     * @param item   item for the specified position.
     */
    protected abstract void onBindViewHolder2(@NonNull V holder, @NonNull C item);

    /**
     * Create a view holder from your defined layout.
     *
     * @param inflater An {@link LayoutInflater} for inflating your own {@link android.view.View}.
     * @param parent   Usually not used.
     * @return V the {@link RecyclerView.ViewHolder} type.
     */
    @NonNull
    protected abstract V onCreateViewHolder2(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    /**
     * Lifecycle hooks default to no-ops. onFailedToRecycleView returns false, which lets
     * RecyclerView discard the holder.
     */
    protected void onViewRecycled(@NonNull V holder) {
    }

    public boolean onFailedToRecycleView(@NonNull V holder) {
        return false;
    }

    public void onViewAttachedToWindow(@NonNull V holder) {
    }

    public void onViewDetachedFromWindow(@NonNull V holder) {
    }

    /**
     * The default ignores payloads, so a partial update leaves the holder as it is unless a
     * subclass overrides this.
     */
    protected void onBindViewHolderWithPayloads(@NonNull V holder,
                                                @NonNull C item,
                                                @NonNull List<Object> payloads) {
    }
}
