/*
 * Text, picture and colour data for a link, whose getter strips a leading "url:" prefix.
 */
package cn.branonex.baojia.model;

import android.text.TextUtils;

public class TextLink {
    private String link;
    public String pic;
    public String text;
    public String text_color;

    public String getLink() {
        // Values of four characters or fewer come back unchanged, so "url:" alone is kept, while
        // "url:abc" returns "abc".
        if (TextUtils.isEmpty(this.link) || this.link.length() <= 4) {
            return this.link;
        }
        if (TextUtils.equals(this.link.substring(0, 4), "url:")) {
            String str = this.link;
            return str.substring(4, str.length());
        }
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
