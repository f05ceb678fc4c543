/*
 * Base for skin items that each hold one view and the list of skin attributes to re-apply to it.
 * setAttributes fills the list, applySkin walks it in order and passes each attribute to the
 * subclass's applyAttribute, and release drops the view and empties the list.
 */
package com.dratetia.support.skinmanager.skinitem;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dratetia.support.skinmanager.inflate.SkinAttr;
import com.dratetia.support.skinmanager.resource.ResourceResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class BaseSkinItem<T> implements SkinItem {

    protected T view;
    protected List<SkinAttr> attributes;

    public BaseSkinItem(T view) {
        this.view = view;
        this.attributes = new ArrayList<>();
    }

    @Override
    public final void applySkin(@NonNull ResourceResolver resolver) {
        for (SkinAttr attr : attributes) {
            applyAttribute(attr, resolver);
        }
    }

    public T getView() {
        return view;
    }

    /**
     * 获取该 View 支持的属性集合
     * @return 属性 key 集合
     */
    @NonNull
    public abstract Set<String> getSupportedAttributes();

    /**
     * 设置该 View 支持的属性
     */
    public void setAttributes(List<SkinAttr> attrs) {
        // Clearing first makes this a replacement rather than a merge, so a second call does not
        // duplicate attributes.
        this.attributes.clear();
        this.attributes.addAll(attrs);
    }

    /**
     * 对象属性引用置空
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void release() {
        // The list is emptied as well, so a later applySkin loops over nothing and never touches
        // the null view.
        this.view = null;
        this.attributes.clear();
    }

    /**
     * 应用单个属性
     */
    protected abstract void applyAttribute(SkinAttr attr, ResourceResolver resolver);
}
