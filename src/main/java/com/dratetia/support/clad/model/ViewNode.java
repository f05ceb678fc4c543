/*
 * Doubly linked node recording an inserted item's position, whether it is a custom view, and its
 * aid.
 */
package com.dratetia.support.clad.model;

public class ViewNode {
    public ViewNode pre;
    public ViewNode next;
    public int position; // 记录广告在集合中的position
    public boolean isCustomView; // 是否是插入的自定义view
    public String aid; // 当前插入广告的aid
}
