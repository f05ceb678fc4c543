package com.dratetia.support.skinmanager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratetia.support.skinmanager.inflate.SkinAttrInflater;
import com.dratetia.support.skinmanager.resource.ResourceResolver;
import com.dratetia.support.skinmanager.skinitem.TextViewSkinItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A skinnable view's attributes, as its layout gives them, are read into a skin item and applied
 * from the resources (the steps SkinManager.createSkinItem takes for a view marked
 * clskinmanager:enable); applying again with a skin's resolver re-colours the view.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinsJobTest {

    @Test
    public void layoutAttributesAreAppliedAndReskinned() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/cllistfragment_item_pressed")
                .addAttribute(android.R.attr.text, "@string/cls_notification_channel_download")
                .addAttribute(android.R.attr.background, "@color/clfb_white")
                .build();
        TextView view = new TextView(context);
        TextViewSkinItem<TextView> item = new TextViewSkinItem<>(view);
        item.setAttributes(new SkinAttrInflater().inflate(item.getSupportedAttributes(), attrs, context));

        item.applySkin(new ResourceResolver());
        assertEquals(0xFFEEEEEE, view.getCurrentTextColor());
        assertEquals("下载", view.getText().toString());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) view.getBackground()).getColor());

        // a dark skin: every colour it is asked for is dark grey
        item.applySkin(new ResourceResolver() {
            @Override
            public int resolveColor(Context c, int id) {
                return 0xFF222222;
            }

            @Override
            public android.content.res.ColorStateList resolveColorStateList(Context c, int id) {
                return android.content.res.ColorStateList.valueOf(0xFF999999);
            }
        });
        assertEquals(0xFF999999, view.getCurrentTextColor());
        assertEquals(0xFF222222, ((ColorDrawable) view.getBackground()).getColor());
    }
}
