/*
 * Turns a range of a spannable into a clickable link. A fixed four-character label is inserted
 * after the range, the original text gets a LinkTextSpan carrying a link icon, and the label gets
 * a LinkMarkerSpan. Both spans share the URL and click listener and hold references to each other.
 */
package com.dratetia.libraries.clui.text.span.link;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.dratetia.libraries.clui.text.TextSpanFactory;
import com.dratetia.libraries.clui.text.span.LinkMarkerSpan;
import com.dratetia.libraries.clui.text.span.LinkTextSpan;
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

public class LinkSpanHelper {

    public static int insertLink(SpannableStringBuilder builder, int start, int end,
                                 SpanClickListener linkTextClickListener, int titleSpannableSize,
                                 String linkURL) {
        // every marker already inserted added 4 characters, shifting the given offsets
        int existBe =
                builder.getSpans(0, builder.length(), LinkMarkerSpan.class).length * 4;
        // Offsets are shifted as if every existing marker lies before this range, so links must be
        // inserted in ascending order. Example: with one earlier marker, start 2 and end 6 give
        // existBe 4, a text span over 6–10, a marker over 10–14, and a return value of 8.
        int insertIndex = end + existBe;
        int linkHackLength = 4;
        builder.insert(insertIndex, "网页链接");
        // The icon is 80% of titleSpannableSize, so a size of 20 gives a 16 px icon.
        LinkTextSpan linkTextSpan =
                new LinkTextSpan(TextSpanFactory.getInstance()
                        .getLinkIcon((int) (titleSpannableSize * 0.8f)), linkURL);
        linkTextSpan.setClickListener(linkTextClickListener);
        builder.setSpan(linkTextSpan, start + existBe, insertIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        LinkMarkerSpan linkMarkerSpan = new LinkMarkerSpan(linkURL);
        linkMarkerSpan.setClickListener(linkTextClickListener);
        builder.setSpan(linkMarkerSpan, insertIndex, insertIndex + linkHackLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkMarkerSpan.setTextSpan(linkTextSpan);
        linkTextSpan.setMarkerSpan(linkMarkerSpan);
        return linkHackLength + existBe;
    }
}
