package com.dratetia.support.clutils.config;

/**
 * Maps a value to the one that a remote setting names for it; null when the setting has none.
 */
public interface ValueMapper<K, V> {

    V map(K key);
}
