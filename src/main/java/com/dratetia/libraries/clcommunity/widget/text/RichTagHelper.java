/*
 * Rebuilds the small coloured tags shown in front of a post's text in a RichTextView. Old tag
 * spans near the start are cut out first, then a numeric bit field picks which tags to add, in a
 * fixed order, through RichTextView.addTag.
 */
package com.dratetia.libraries.clcommunity.widget.text;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.TagSpan;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RichTagHelper {

    /**
     * 显示作者拥有的标签
     *
     * @param feedTag 按位传输的标签
     */
    public static void applyTags(RichTextView textView, String feedTag, int from) {
        // With no text, nothing is stripped or added, whatever the flags say.
        if (TextUtils.isEmpty(textView.getText())) {
            return;
        }

        SpannableStringBuilder spannableBuilder = SpannableStringBuilder.valueOf(textView.getText());

        // 移除文本开头已存在的标签，防止重复添加
        int endIndex = Math.min(spannableBuilder.length(), 15);
        // Only spans touching the first 15 characters count as earlier tags; a TagSpan further
        // into the text is left alone.
        TagSpan[] detectors = spannableBuilder.getSpans(0, endIndex, TagSpan.class);
        for (TagSpan detector : detectors) {
            // Positions are read inside the loop, after the previous replace, because cutting text
            // shifts the spans that follow.
            int start = spannableBuilder.getSpanStart(detector);
            int end = spannableBuilder.getSpanEnd(detector);
            spannableBuilder.removeSpan(detector);
            spannableBuilder.replace(start, end, "");
        }
        // The stripped text is set back before any addTag call, so the new tags go onto the clean
        // text.
        textView.setText(spannableBuilder);

        // 解析按位传入的标签
        int flag;
        try {
            flag = Integer.parseInt(feedTag);
        } catch (Exception e) {
            // A null or non-numeric feedTag becomes 0, so no tag is added.
            flag = 0;
        }

        // Each bit is tested on its own: for example "66" is 64 + 2, which adds the god tag and
        // then the vote tag.
        if ((flag & 2) == 2) { // 大神
            addGodTag(textView);
        }

        if ((flag & 64) == 64) { // 投票
            addVoteTag(textView);
        }

        if ((flag & 2048) == 2048) { // 活动
            addActiveTag(textView);
        }

        if ((flag & 8) == 8) {
            addEssenceTag(textView);
        }

        if ((flag & 256) == 256) {
            addQuestionTag(textView, from);
        }

        if ((flag & 1) == 1) {
            addTopTag(textView);
        }
    }

    /**
     * 设置大神标签
     */
    private static void addGodTag(RichTextView detail) {
        detail.addTag("神", 0xFFF22B21, Color.WHITE);
    }

    /**
     * 设置显示活动
     */
    public static void addActiveTag(RichTextView detail) {
        detail.addTag("活", 0xFF4BBDFC, Color.WHITE);
    }

    /**
     * 设置置顶
     */
    public static void addTopTag(RichTextView detail) {
        detail.addTag("顶", 0xFF4BBDFC, Color.WHITE);
    }

    /**
     * 显示投票标签
     */
    private static void addVoteTag(RichTextView detail) {
        detail.addTag("投票", detail.getResources().getColor(R.color.cl_cyan), Color.WHITE);
    }

    /**
     * 是否显示新人帖标签
     */
    public static void addNewbieTag(RichTextView detail, int from) {
        // Any other value of from adds nothing.
        if (from == 1) {
            detail.addTag("新人帖", 0xFF31D100, Color.WHITE);
        }
    }

    /**
     * 显示提问标签
     */
    public static void addQuestionTag(RichTextView detail, int from) {
        // When from == 1 the tag uses fixed green and dark grey colours; any other value takes its
        // background and text colours from resources.
        detail.addTag("提问",
            from == 1 ? 0xFF6DCE4D : detail.getResources().getColor(R.color.clColorComplementaryPrimaryVeryLight),
            from == 1 ? 0xFF333333 : detail.getResources().getColor(R.color.clTextColorHighlight));
    }

    /**
     * 显示精标签
     */
    private static void addEssenceTag(RichTextView detail) {
        detail.addTag("精", detail.getResources().getColor(R.color.cl_orange), Color.WHITE);
    }
}
