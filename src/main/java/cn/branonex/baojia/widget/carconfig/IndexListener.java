/*
 * Callback with one method that hands an int index to the implementer.
 */
package cn.branonex.baojia.widget.carconfig;

public interface IndexListener {
    void onIndexChanged(int index);
}
