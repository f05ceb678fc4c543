package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.libraries.clui.text.emoji.EmojiHelper;
import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.libraries.clui.text.span.LinkMarkerSpan;
import com.dratetia.libraries.clui.text.span.MentionSpan;
import com.dratetia.libraries.clui.text.span.TagSpan;
import com.dratetia.libraries.clui.text.span.link.LinkSpanHelper;
import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;
import com.dratetia.libraries.clui.text.touch.SpanMovementMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * A text view for posts and replies. Each text it is given is shown with: the app's emoji
 * pictures, @-mentions of the users named by {@link #setAtSpan} (tap: the user), the words of the
 * {@link #setLinkModel links} (tap: the link), and web addresses per {@link #setLinkUrlStyle}.
 * Set those before the text. {@link #addTag} puts a label in front of the text shown.
 * Taps on the spans go to the listeners the app sets once with {@link #setSpanClickListeners}.
 */
public class RichTextView extends AppCompatTextView {

    /** Web addresses stay as they are. */
    public static final int URL_STYLE_NONE = 0;
    /** Web addresses are drawn and tapped as links. */
    public static final int URL_STYLE_LINK = 1;
    /** Each web address is replaced by the link icon followed by "网页链接". */
    public static final int URL_STYLE_ICON = 2;

    private static SpanClickListener mentionListener;
    private static SpanClickListener linkListener;
    private static SpanClickListener urlListener;

    private Map<String, String> atMap;
    private List<RichLinkModel> linkModels;
    private int linkUrlStyle = URL_STYLE_NONE;
    private List<String> highlightKeywords;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Where taps go: a mention hands its user id, a link and a web address their url.
     */
    public static void setSpanClickListeners(SpanClickListener mention, SpanClickListener link,
                                             SpanClickListener url) {
        mentionListener = mention;
        linkListener = link;
        urlListener = url;
    }

    /**
     * @param atMap user id to the shown name ("@name" or "name"); applies to the next text set
     */
    public void setAtSpan(Map<String, String> atMap) {
        this.atMap = atMap;
    }

    public void setLinkModel(List<RichLinkModel> models) {
        this.linkModels = models;
    }

    public void setLinkUrlStyle(int style) {
        this.linkUrlStyle = style;
    }

    public int getLinkUrlStyle() {
        return linkUrlStyle;
    }

    /**
     * Words drawn in the highlight colour wherever they occur (e.g. the search words in a result
     * list); applies to the next text set. Null or empty highlights nothing.
     */
    public void setHighlightKeyword(List<String> keywords) {
        this.highlightKeywords = keywords;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        EmojiHelper.addEmojis(getContext(), builder, (int) getTextSize());
        applyMentions(builder);
        applyLinks(builder);
        applyUrls(builder);
        applyHighlights(builder);
        super.setText(builder, BufferType.SPANNABLE);
    }

    private void applyHighlights(SpannableStringBuilder builder) {
        if (highlightKeywords == null) {
            return;
        }
        String text = builder.toString();
        for (String keyword : highlightKeywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            int start = text.indexOf(keyword);
            while (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(0xFF4C99FF), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
    }

    /**
     * Puts a label (e.g. "精") in front of the text shown now.
     */
    public void addTag(String tag, int backgroundColor, int textColor) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        builder.insert(0, tag);
        builder.setSpan(new TagSpan(backgroundColor, textColor), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(builder, BufferType.SPANNABLE);
    }

    private void applyMentions(SpannableStringBuilder builder) {
        if (atMap == null || atMap.isEmpty()) {
            return;
        }
        String text = builder.toString();
        for (Map.Entry<String, String> entry : atMap.entrySet()) {
            String shown = entry.getValue();
            if (TextUtils.isEmpty(shown)) {
                continue;
            }
            String name = shown.trim();
            if (name.startsWith("@")) {
                name = name.substring(1);
            } else {
                shown = "@" + name;
            }
            int index = text.indexOf(shown);
            while (index >= 0) {
                if (builder.getSpans(index, index + shown.length(), MentionSpan.class).length == 0) {
                    MentionSpan span = new MentionSpan();
                    span.setUserId(entry.getKey());
                    span.setName(name);
                    span.setDisplayText(shown);
                    span.setClickListener(mentionListener);
                    builder.setSpan(span, index, index + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index = text.indexOf(shown, index + shown.length());
            }
        }
    }

    private void applyLinks(SpannableStringBuilder builder) {
        if (linkModels == null || linkModels.isEmpty()) {
            return;
        }
        String text = builder.toString();
        for (RichLinkModel model : linkModels) {
            if (model == null || TextUtils.isEmpty(model.getName())) {
                continue;
            }
            int index = text.indexOf(model.getName());
            if (index >= 0) {
                LinkMarkerSpan span = new LinkMarkerSpan(model.getLink());
                span.setClickListener(linkListener);
                builder.setSpan(span, index, index + model.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void applyUrls(SpannableStringBuilder builder) {
        if (linkUrlStyle == URL_STYLE_NONE) {
            return;
        }
        String text = builder.toString();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        List<int[]> ranges = new ArrayList<>();
        while (matcher.find()) {
            String url = matcher.group();
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("www.")) {
                ranges.add(new int[]{matcher.start(), matcher.end()});
            }
        }
        for (int[] range : ranges) {
            String url = text.substring(range[0], range[1]);
            if (linkUrlStyle == URL_STYLE_ICON) {
                // offsets are of the text before markers; LinkSpanHelper shifts them
                LinkSpanHelper.insertLink(builder, range[0], range[1], urlListener, (int) getTextSize(), url);
            } else {
                LinkMarkerSpan span = new LinkMarkerSpan(url);
                span.setClickListener(urlListener);
                builder.setSpan(span, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spannable && getLayout() != null
                && SpanMovementMethod.getInstance().onTouchEvent(this, (Spannable) text, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
