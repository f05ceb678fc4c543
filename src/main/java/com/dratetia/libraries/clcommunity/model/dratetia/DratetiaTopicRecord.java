/*
 * Holds one record's id, uid, tid, oid and ctime as public Strings.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

public class DratetiaTopicRecord {
    public String id;
    public String uid;
    public String tid;
    public String oid;
    public String ctime;
}
