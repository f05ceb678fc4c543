/*
 * An edit text that turns emoji in newly inserted text into emoji spans through EmojiHelper, at a
 * size that starts as the text size and can be changed later.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dratetia.libraries.clui.text.emoji.EmojiHelper;

public class RichEditText extends AppCompatEditText {
    private int emojiconSize;
    private boolean useSystemDefault = false;

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize(context);
    }

    /**
     * 设置字体大小
     */
    private void initTextSize(Context context) {
        emojiconSize = (int) getTextSize();
        // Setting the existing text again reruns onTextChanged now that emojiconSize holds the
        // text size, so text present at construction gets emoji processing.
        setText(getText());
    }

    /**
     * 获取原始文本
     */
    public CharSequence getOriginalText() {
        return getText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Deletions, where lengthAfter is 0, need no emoji work; only the inserted range starting
        // at start is processed.
        if (lengthAfter > 0) {
            applyEmojicon(start, lengthAfter);
        }
    }

    /**
     * 设置表情字体大小
     */
    public void setEmojiconSize(int size) {
        this.emojiconSize = size;
        applyEmojicon(0, -1);
    }

    /**
     * Unlike setEmojiconSize, this triggers no reprocessing, so the flag applies from the next
     * processed insertion.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

    private void applyEmojicon(int start, int length) {
        if (!TextUtils.isEmpty(getText())) {
            EmojiHelper.addEmojisInRange(getContext(), getText(), emojiconSize, start, length, useSystemDefault);
        }
    }

}
