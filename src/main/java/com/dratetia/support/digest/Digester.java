/*
 * Declares one operation that turns a string into a digest string.
 */
package com.dratetia.support.digest;

/**
 * 各种预定义的摘要算法
 */
public interface Digester {
    String digest(String content);
}
