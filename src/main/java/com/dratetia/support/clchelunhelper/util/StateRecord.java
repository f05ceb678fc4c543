/*
 * Plain mutable record holding a state's code, name, description and enabled flag.
 */
package com.dratetia.support.clchelunhelper.util;

public class StateRecord {

    public int code;
    public String name;
    public String desc;

    public boolean enabled;
}
