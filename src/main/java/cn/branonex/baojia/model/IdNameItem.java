/*
 * Minimal public-field record pairing an id and a key with a name.
 */
package cn.branonex.baojia.model;

public class IdNameItem {
    public String id;
    public String key;
    public String name;
}
