/*
 * Keeps a single value of type P, given at construction.
 */
package cn.branonex.baojia.ui.mvp;

/**
 * 数据持有者
 */

public class Holder<P> {

    private P value;

    public Holder(P value) {
        this.value = value;
    }
}
