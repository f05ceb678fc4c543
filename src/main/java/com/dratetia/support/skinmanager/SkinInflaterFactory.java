package com.dratetia.support.skinmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.SkinItem;
import com.dratetia.support.skinmanager.util.SkinLayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Hooks into layout inflation to create each view and register skinnable ones with SkinManager. It
 * tracks them locally so they can later be removed from the manager together. Views that implement
 * SkinItem are always registered. Other views are wrapped only when their XML sets the enable
 * attribute in the skin namespace to true.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    private AppCompatDelegate appCompatDelegate;

    public void setAppCompatDelegate(AppCompatDelegate appCompatDelegate) {
        this.appCompatDelegate = appCompatDelegate;
    }

    /**
     * Only the items created through this factory. applySkin uses this list to remove exactly
     * these from SkinManager's shared list.
     */
    private List<SkinItem> skinItems = new ArrayList<>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Without a parent, the delegate cannot inherit theme values from one.
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        SkinLayoutInflater skinLayoutInflater = new SkinLayoutInflater(context);
        View view = null;
        if (appCompatDelegate != null){
            // The AppCompat delegate gets the first try, so AppCompat widget substitution still
            // applies when this factory is installed.
            view = appCompatDelegate.createView(parent, name, context, attrs);
        }
        if (view == null) {
            // Fallback for names the delegate did not handle; if this is also null, the factory
            // returns null and LayoutInflater creates the view itself.
            view = skinLayoutInflater.createView(name, attrs);
        }
        if (view != null){
            if (view instanceof SkinItem){
                skinItems.add((SkinItem) view);
                SkinManager.getInstance().addSkinItem((SkinItem) view);
            } else {
                // enable 属性表示是否需要启用换肤功能。如果在色值改变时希望收到通知，就需要将改属性设为 true
                if (attrs.getAttributeBooleanValue("http://schemas.android.com/clskinmanager", "enable", false)) {
                    // createSkinItem already adds the item to SkinManager's list, so here it is
                    // only tracked locally.
                    SkinItem item = SkinManager.getInstance().createSkinItem(name, view, attrs, context);
                    if (item != null) {
                        skinItems.add(item);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Despite its name, it does not apply a skin. It unregisters this factory's items from
     * SkinManager and releases the BaseSkinItem ones, so it suits teardown.
     */
    public void applySkin() {
        if (!skinItems.isEmpty()) {
            SkinManager.getInstance().removeSkinItems(skinItems);
            for (SkinItem it : skinItems) {
                if (it instanceof BaseSkinItem) {
                    ((BaseSkinItem) it).release();
                }
            }
        }
    }

}
