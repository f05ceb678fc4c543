/*
 * Holds two public, mutable strings, first and second, set at construction.
 */
package com.branonex.libries.topic.event;

public class StringPair {
    public String first, second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
