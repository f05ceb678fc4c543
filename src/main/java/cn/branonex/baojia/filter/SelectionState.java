/*
 * Holds a single selected flag, which is false until it is set.
 */
package cn.branonex.baojia.filter;

public class SelectionState  {
    public boolean selected;
}
