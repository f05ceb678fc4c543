/*
 * Tests whether a string is non-empty and starts with http. Any https string already passes the
 * http prefix check.
 */
package com.branonex.libries.topic.compose;

import android.text.TextUtils;

/**
 * Url类公共方法
 * 
 * 
 */
public abstract class UrlUtils {

	/**
	 * 判断url是否以http或者https开头
	 */
	public static boolean isHttpUrl(String url) {
		return (!TextUtils.isEmpty(url) && (url.startsWith("http") || url
				.startsWith("https")));
	}

}
