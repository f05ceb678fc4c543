package com.dratetia.support.skinmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dratetia.support.skinmanager.api.SkinMarker;
import com.dratetia.support.skinmanager.inflate.SkinAttrInflater;
import com.dratetia.support.skinmanager.resource.ResourceResolver;
import com.dratetia.support.skinmanager.skinitem.BaseSkinItem;
import com.dratetia.support.skinmanager.skinitem.CLSMSkinItemFactory;
import com.dratetia.support.skinmanager.skinitem.SkinItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of skinnable items. SkinInflaterFactory registers views here as they are
 * inflated, and removeSkinItems takes them out again. Items built from XML attributes first get
 * the app's own resources. Any item registered while the manager is ready also gets the loaded
 * skin resources, so views inflated late still match the current skin.
 */
public class SkinManager {

    private List<SkinItem> appSkinItemList = new ArrayList<>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private volatile static SkinManager instance;

    private SkinManager() {
    }

    private SkinMarker skinLoader;
    /**
     * volatile, so a skin resolver set on one thread is seen by isReady and applySkin calls on
     * others.
     */
    private volatile ResourceResolver skinResources;

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    private CLSMSkinItemFactory skinItemFactory = new CLSMSkinItemFactory();
    private SkinAttrInflater attributeResolver = new SkinAttrInflater();
    /**
     * Every registered item, whether from a SkinItem view or from createSkinItem.
     */
    private final List<SkinItem> skinItems = new ArrayList<>();
    private Handler sHandler = new Handler(Looper.getMainLooper());
    // The app's own resources: what the layout names, before any loaded skin.
    private final ResourceResolver appResources = new ResourceResolver();

    void removeSkinItems(List<SkinItem> list){
        // removeAll drops every element equal to one in the list, so an item added twice is
        // removed fully.
        skinItems.removeAll(list);
    }

    void addSkinItem(SkinItem item){
        skinItems.add(item);
        // When no skin is ready yet, the item is only stored and keeps its current look.
        if (isReady()){
            item.applySkin(skinResources);
        }
    }

    @Nullable
    public SkinItem createSkinItem(String name, View instance, AttributeSet attrs, Context context) {
        // The factory may return null for view names it does not support; then nothing is
        // registered and null is returned.
        BaseSkinItem skinItem = skinItemFactory.createSkinItem(name, instance);
        if (skinItem != null){
            // Only the attributes that this item type reports as supported are read from the XML.
            skinItem.setAttributes(attributeResolver.inflate(skinItem.getSupportedAttributes(), attrs, context));
            // The app resources are applied first as a baseline; a ready skin then overrides them
            // in the next step.
            skinItem.applySkin(appResources);
            skinItems.add(skinItem);
            if (isReady()){
                skinItem.applySkin(skinResources);
            }
        }
        return skinItem;
    }

    // 初始化是否已经完成
    private boolean ready = false;

    public boolean isReady() {
        // All three must hold: the ready flag must be set, and both a skin loader and skin
        // resources must be present.
        return ready && skinLoader != null && skinResources != null;
    }

}
