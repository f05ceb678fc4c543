package cn.branonex.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.branonex.common.annotation.Layout;
import cn.branonex.common.annotation.ResourceId;

/**
 * ListView adapter over a list of items. Each row is inflated from the holder class's @Layout;
 * the holder's @ResourceId fields get the row's views, and the holder is kept in the row's tag.
 */
public abstract class BaseListAdapter<T, H> extends BaseAdapter {

    private final Context context;
    private final Class<H> holderClass;
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, Class<H> holderClass) {
        this.context = context;
        this.holderClass = holderClass;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    public void addItems(Collection<? extends T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void addAll(Collection<? extends T> list) {
        addItems(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        H holder;
        if (view == null || view.getTag() == null || !holderClass.isInstance(view.getTag())) {
            Layout layout = holderClass.getAnnotation(Layout.class);
            if (layout == null) {
                throw new IllegalStateException(holderClass + " has no @Layout");
            }
            view = LayoutInflater.from(context).inflate(layout.value(), parent, false);
            holder = newHolder(view);
            view.setTag(holder);
        } else {
            holder = (H) view.getTag();
        }
        bindView(position, view, parent, getItem(position), holder);
        return view;
    }

    private H newHolder(View view) {
        try {
            Constructor<H> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            H holder = constructor.newInstance();
            for (Class<?> c = holderClass; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ResourceId id = field.getAnnotation(ResourceId.class);
                    if (id == null || id.ignore() || id.value() == 0) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(holder, view.findViewById(id.value()));
                }
            }
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + holderClass, e);
        }
    }

    protected abstract void bindView(int position, View view, ViewGroup parent, T item, H holder);
}
