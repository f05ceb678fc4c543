package com.dratetia.support.skinmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.libraries.clui.text.CenterDrawableText;
import com.dratetia.support.skinmanager.skinitem.CLUITabLayoutSkinItem;
import com.dratetia.support.skinmanager.skinitem.CenterDrawableTextSkinItem;
import com.dratetia.support.skinmanager.skinitem.SkinItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A view the layout marks skinnable gets, from SkinManager (as SkinInflaterFactory asks it while
 * inflating), the skin item of its type, which applies the layout's skinnable attributes: the UI
 * kit's tab bar its tab text colour, its centred-drawable text its text colour.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerJobTest {

    @Test
    public void uiKitViewsGetTheirSkinItems() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        int pressed = ContextCompat.getColor(context, com.dratetia.support.cllistfragment.R.color.cllistfragment_item_pressed);

        TabLayout tabs = new TabLayout(context);
        AttributeSet tabAttrs = Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.tabTextColor, "@color/cllistfragment_item_pressed")
                .build();
        SkinItem tabItem = SkinManager.getInstance().createSkinItem(
                "com.dratetia.libraries.clui.tab.TabLayout", tabs, tabAttrs, context);
        assertTrue(tabItem instanceof CLUITabLayoutSkinItem);
        assertEquals(pressed, tabs.getTabTextColors().getDefaultColor());

        CenterDrawableText text = new CenterDrawableText(context);
        AttributeSet textAttrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/cllistfragment_item_pressed")
                .build();
        SkinItem textItem = SkinManager.getInstance().createSkinItem(
                "com.dratetia.libraries.clui.text.CenterDrawableText", text, textAttrs, context);
        assertTrue(textItem instanceof CenterDrawableTextSkinItem);
        assertEquals(pressed, text.getCurrentTextColor());

        // a tag no creator knows (platform widgets go by their short name) gets no item
        assertNull(SkinManager.getInstance().createSkinItem("android.widget.TextView",
                new TextView(context), textAttrs, context));
    }
}
