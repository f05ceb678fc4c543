/*
 * Turns the attributes a layout sets on one view into SkinAttr records. The caller passes a set of
 * keys such as "android_background", each a namespace prefix, an underscore and an attribute name.
 * inflate looks each key up first in a primary parser table, which the constructor fills, and then
 * in a fallback table. Each parser reads its own attribute from the same AttributeSet.
 */
package com.dratetia.support.skinmanager.inflate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dratetia.support.skinmanager.inflate.attr.AttrParser;
import com.dratetia.support.skinmanager.inflate.attr.BackgroundParser;
import com.dratetia.support.skinmanager.inflate.attr.DrawableStartParser;
import com.dratetia.support.skinmanager.inflate.attr.SrcCompatParser;
import com.dratetia.support.skinmanager.inflate.attr.SrcParser;
import com.dratetia.support.skinmanager.inflate.attr.TabIndicatorColorParser;
import com.dratetia.support.skinmanager.inflate.attr.TabIndicatorParser;
import com.dratetia.support.skinmanager.inflate.attr.TabSelectedTextColorParser;
import com.dratetia.support.skinmanager.inflate.attr.TabTextColorParser;
import com.dratetia.support.skinmanager.inflate.attr.TextColorParser;
import com.dratetia.support.skinmanager.inflate.attr.TextParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkinAttrInflater {

    /**
     * Primary parsers, keyed by the same strings that each parser sets as its SkinAttr key.
     */
    private Map<String, AttrParser> parsers = new HashMap<>();
    /**
     * Consulted for a key only when there is no primary parser for it, or when the primary parser
     * returns null.
     */
    private Map<String, AttrParser> fallbackParsers = new HashMap<>();

    /**
     * Fills the primary table up front, so inflate can be called right after construction.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public SkinAttrInflater() {
        registerParsers();
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<SkinAttr> inflate(Set<String> attrs, AttributeSet set, Context context) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        AttrParser parser;
        SkinAttr skinAttr;
        for (String attrName : attrs) {
            if (parsers.containsKey(attrName)) {
                parser = parsers.get(attrName);
                skinAttr = parser.parse(set, context);
                if (skinAttr != null) {
                    skinAttrs.add(skinAttr);
                    // Skips the fallback lookup, so each key adds at most one entry.
                    continue;
                }
            }
            if (fallbackParsers.containsKey(attrName)) {
                parser = fallbackParsers.get(attrName);
                skinAttr = parser.parse(set, context);
                if (skinAttr != null) {
                    skinAttrs.add(skinAttr);
                }
            }
        }
        return skinAttrs;
    }

    /**
     * A key in the attrs set finds a parser only if it equals one of these strings exactly.
     */
    private void registerParsers() {
        parsers.put("android_background", new BackgroundParser());
        parsers.put("android_textColor", new TextColorParser());
        parsers.put("android_text", new TextParser());
        parsers.put("android_src", new SrcParser());
        parsers.put("android_srcCompat", new SrcCompatParser());
        parsers.put("android_drawableStart", new DrawableStartParser());
        parsers.put("app_tabTextColor", new TabTextColorParser());
        parsers.put("app_tabSelectedTextColor", new TabSelectedTextColorParser());
        parsers.put("app_tabIndicatorColor", new TabIndicatorColorParser());
        parsers.put("app_tabIndicator", new TabIndicatorParser());
    }
}
