/*
 * Keeps mentions in an editable field as MentionSpan ranges over text such as "@Ann " and reports
 * mention activity to an AtChangeListener. A mention is added in one of two ways: insertAtFriends
 * tags matching text already present, and insertRichLink inserts a uniquely named mention at the
 * cursor. The AtTextWatcher added in the constructor deletes a mention whole when a deletion cuts
 * into it, strips a span the cursor has entered, and reports a lone typed "@". getAtCount and
 * getAtFriend read the current spans on each call.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.dratetia.libraries.clui.text.emoji.EmojiHelper;
import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.text.span.MentionSpan;
import com.dratetia.support.clutils.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AtRichEditText extends RichEditText {
    private AtChangeListener listener;

    public AtRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new AtTextWatcher());
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public int getAtCount() {
        Editable editable = getText();
        MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
        Map<String, String> idSet = new HashMap<>();
        for (int i = 0; i < spans.length; i++) {
            MentionSpan mentionSpan = spans[i];
            idSet.put(mentionSpan.getUserId(), mentionSpan.getDisplayText());
        }
        return idSet.size();
    }

    public Map<String, String> getAtFriend() {
        MentionSpan[] spans = getEditableText().getSpans(0, getEditableText().length(), MentionSpan.class);
        Map<String, String> atFriends = new HashMap<>();
        for (int i = 0; i < spans.length; i++) {
            MentionSpan mentionSpan = spans[i];
            String name = mentionSpan.getDisplayText();
            if (!mentionSpan.getDisplayText().startsWith("@")) {
                name = "@" + name;
            }
            atFriends.put(mentionSpan.getUserId(), name);
        }
        return atFriends;
    }

    public void setAtChangeListener(AtChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Every literal occurrence of each value gets a span for its key, and the listener hears one
     * count change after all entries. Null or empty maps send nothing.
     */
    public void insertAtFriends(Map<String, String> atMap) {
        if (atMap == null || atMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : atMap.entrySet()) {
            insertAtSpan(entry, 0);
        }
        if (listener != null) {
            listener.onAtCountChanged(getAtCount());
        }
    }

    private void insertAtSpan(Map.Entry<String, String> entry, int start) {
        int index = getText().toString().indexOf(entry.getValue(), start);
        if (index >= 0) {
            Editable editable = getText();
            MentionSpan span = new MentionSpan();
            span.setUserId(entry.getKey());
            String content = entry.getValue();
            span.setDisplayText(content);
            content = content.trim();
            if (content.startsWith("@")) {
                content = content.substring(1);
            }
            span.setName(content);
            editable.setSpan(span, index, index + span.getDisplayText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            insertAtSpan(entry, index + span.getDisplayText().length());
        }
    }

    /**
     * Order matters here. A span the cursor sits strictly inside is stripped first so it cannot
     * grow over the inserted text. Then the "@" just before the cursor is deleted, and only then
     * is the mention inserted at the updated cursor.
     */
    public void insertRichLink(RichLinkModel model) {
        Editable editable = getText();
        MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
        int i = getSelectionStart();
        //判断是否处于光标后面
        for (int j = spans.length - 1; j >= 0; j--) {
            int start = editable.getSpanStart(spans[j]);
            int end = editable.getSpanEnd(spans[j]);
            if (i > start && end > i && start >= 0) {
                editable.removeSpan(spans[j]);
                i = getSelectionStart();
                break;
            }
        }
        //判断@符是否浮动
        int keyPositionIndex = i - 1;
        if (keyPositionIndex >= 0 && keyPositionIndex < editable.toString().length()) {
            String key = String.valueOf(editable.toString().charAt(keyPositionIndex));
            if (key.equals("@")) {
                editable.delete(keyPositionIndex, i);
                i = getSelectionStart();
            }
        }

        MentionSpan span = new MentionSpan();
        span.setUserId(model.getId());
        span.setName(model.getName());

        //判断名字是否存在，并且名字是否相同(相同判断ID)
        String name = uniqueAtName(spans, span, model);
        if (TextUtils.isEmpty(span.getDisplayText())) {
            span.setDisplayText(name);
        } else {
            name = span.getDisplayText();
        }
        SpannableString text = SpannableString.valueOf(name);

        EmojiHelper.addEmojis(getContext(), text, (int) getTextSize());
        text.setSpan(span, 0, span.getDisplayText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.insert(i, text);
        if (listener != null) {
            listener.onAtInserted(model.getId());
        }
    }

    /**
     * Deletes the text of the span that is last in the getSpans array, which need not be the
     * rightmost one. With no spans the index is -1 and the array access throws.
     */
    public void removeLastAt() {
        MentionSpan[] spans = getText().getSpans(0, getText().length(), MentionSpan.class);
        MentionSpan mentionSpan = spans[spans.length - 1];
        int deleteStart = getText().getSpanStart(mentionSpan);
        int deleteEnd = getText().getSpanEnd(mentionSpan);
        getText().delete(deleteStart, deleteEnd);
    }

    private String uniqueAtName(MentionSpan[] spans, MentionSpan span, RichLinkModel model) {
        String name = "@" + model.getName() + " ";
        boolean isSuccess;
        int index = 0;
        do {
            isSuccess = true;
            if (spans.length > 0) {
                for (MentionSpan ms : spans) {
                    if (TextUtils.equals(ms.getDisplayText(), name)) {
                        if (TextUtils.equals(ms.getUserId(), model.getId())) {
                            span.setDisplayText(ms.getDisplayText());
                            return name;
                        }
                        isSuccess = false;
                        index++;
                        name = "@" + model.getName() + index + " ";
                        break;
                    }
                }
            }
        } while (!isSuccess);
        return name;
    }

    private class AtTextWatcher implements TextWatcher {
        private boolean deleting;
        private MentionSpan pendingSpan;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Logger.log("beforeTextChanged : " + s + " start: " + start + " after: " + after + " count: " + count);
            if (count <= after) {
                return;
            }
            Editable editable = getText();
            MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
            for (int j = spans.length - 1; j >= 0; j--) {
                int i = editable.getSpanStart(spans[j]);
                int lenght = editable.getSpanEnd(spans[j]);
                // Bounds are strict: deleting at a span's first character does not mark it, but
                // deleting its last character does, e.g. start 4 in a span 0..5. Edits that do not
                // shrink the text returned above.
                if (start > i && lenght > start && i >= 0) {
                    Logger.log("delete--i:" + i + "start:" + editable.getSpanEnd(spans[spans.length - 1]));
                    pendingSpan = spans[j];
                    deleting = true;
                    break;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.log("CharSequence : " + s + " start: " + start + " before: " + before + " count: " + count);
            Editable editable = getText();
            // The flags are cleared before the delete because the delete re-enters this watcher;
            // that nested call has before > 0 and returns early. The bounds read here already
            // exclude the character just removed.
            if (deleting && pendingSpan != null) {
                int start1 = editable.getSpanStart(pendingSpan);
                int end = editable.getSpanEnd(pendingSpan);
                deleting = false;
                pendingSpan = null;
                editable.delete(start1, end);
            }
            if (before > 0) {
                return;
            }
            checkAtTrigger(s.subSequence(start, start + count));
        }

        /**
         * Only an insertion of exactly "@" fires onAtTyped; pasting "a@" or "@@" does not.
         */
        private void checkAtTrigger(CharSequence subSequence) {
            if (TextUtils.isEmpty(subSequence)) {
                return;
            }
            String text = subSequence.toString();
            if (!text.endsWith("@")) {
                return;
            }
            if (text.length() == 1) {
                if (listener != null) {
                    listener.onAtTyped();
                }
            }
        }


        /**
         * If the cursor now lies strictly inside a mention, e.g. after typing within it, only the
         * span is removed and its text stays as plain text. The count is reported after every
         * edit, whether or not it changed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            Logger.log("afterTextChanged : " + s);
            int curPos = getSelectionStart();
            MentionSpan[] spans = s.getSpans(0, s.length(), MentionSpan.class);
            for (int j = spans.length - 1; j >= 0; j--) {
                int i = s.getSpanStart(spans[j]);
                int lenght = s.getSpanEnd(spans[j]);
                if (curPos > i && lenght > curPos && i >= 0) {
                    s.removeSpan(spans[j]);
                    break;
                }
            }
            if (listener != null) {
                listener.onAtCountChanged(getAtCount());
            }

        }
    }

    /**
     * onAtTyped follows a single typed "@". onAtCountChanged carries the distinct-user count after
     * each edit and after insertAtFriends. onAtInserted carries the id after insertRichLink.
     */
    public interface AtChangeListener {
        void onAtTyped();

        void onAtCountChanged(int count);

        void onAtInserted(String userId);
    }

}
