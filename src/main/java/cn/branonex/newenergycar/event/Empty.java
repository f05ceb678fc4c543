/*
 * A class whose getValue always throws NullPointerException instead of returning.
 */
package cn.branonex.newenergycar.event;

public class Empty {

    public int getValue() {
        throw null;
    }
}
