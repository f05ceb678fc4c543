/*
 * Mutable holder for a pair of public integer coordinates, x and y.
 */
package com.branonex.libries.topic.point;

/**
 * 封装坐标
 */
public class Point2 {
    public  int x;
    public   int y;

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
