/*
 * Null and emptiness checks over common value types, plus a test for whether text is a JSON object
 * or array. isEmpty applies a different emptiness rule to each type, and isNotEmpty, isNotNull and
 * isJson build on isEmpty, isNull and isBlank.
 */
package com.dratetia.support.clutils.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ClutilsCheck {
    /**
     * 判断一个对象是否为空，对于不同类型有不同的标准，以下删除标准内其中任一个条件
     * 不能为null；
     * String类型不能为空字符串；
     * Date类型的getTime()不能为0；
     * Long类型不能为Long.MIN_VALUE；
     * Integer类型不能为Integer.MIN_VALUE
     * 数组类型的长度不能为0
     * Collection类型的元素个数不能为0
     * Map类型的内容不能为空
     * JSONObject的keys不能为空
     *
     * @param object 传入一个对象
     * @return true=属于以上条件空；false=属于以上条件非空
     */
    /**
     * True when the text is a JSON object or array.
     */
    public static boolean isJson(final String text) {
        // Null and whitespace-only text return false before any parsing is attempted.
        if (isBlank(text)) return false;
        try {
            com.google.gson.JsonElement element = com.google.gson.JsonParser.parseString(text);
            // Parsing "42" or "\"abc\"" gives a JSON primitive, so the result is false. Only {...}
            // and [...] return true.
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            // Gson reports malformed input with unchecked exceptions, so bad syntax gives false.
            return false;
        }
    }

    /**
     * Null is empty. Otherwise the first matching type decides the result. A String is empty only
     * when it equals "", so " " is not empty, unlike with isBlank. Date 0, Long.MIN_VALUE and
     * Integer.MIN_VALUE count as empty, and so do zero-length arrays, collections and maps, and a
     * JSONObject with no keys.
     */
    public static boolean isEmpty(Object object) {
        if (isNull(object)) return true;

        if (object instanceof String) {
            return (((String) object).equals(""));
        } else if (object instanceof Date) {
            return ((Date) object).getTime() == 0;
        } else if (object instanceof Long) {
            return ((Long) object) == Long.MIN_VALUE;
        } else if (object instanceof Integer) {
            return ((Integer) object) == Integer.MIN_VALUE;
        } else if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        } else if (object instanceof Collection) {
            return ((Collection) object).size() == 0;
        } else if (object instanceof Map) {
            return ((Map) object).size() == 0;
        } else if (object instanceof JSONObject) {
            return !((JSONObject) object).keys().hasNext();
        } else {
            // Any other type is empty when its toString() is "".
            return object.toString().equals("");
        }
    }

    public static boolean isNull(final Object object) {
        return object == null;
    }

    public static boolean isNotEmpty(final Object object) {
        return !isEmpty(object);
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(final String text) {
        // trim() removes characters up to U+0020, so "  \t\n" is blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotNull(final Object object) {
        return !isNull(object);
    }
}
