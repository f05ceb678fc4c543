package com.branonex.libries.send.support;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextLength {

    private static final Pattern wordPattern = Pattern.compile("[A-Za-z0-9_]{1}");

    /**
     * 获取以汉字计的长度
     *
     * @param text 要计算长度的文本，字符串中的英文字母、数字或下划线字符每两个算一个汉字的长度
     * @return 以汉字计的长度
     */
    public static float weightedLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        Matcher matcher = wordPattern.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return 1f * text.length() - count / 2f;
    }
}
