/*
 * A fluent builder whose setLimit ignores its argument and returns itself.
 */
package cn.branonex.newenergycar.event;

public class Builder {

    public Builder setLimit(int limit) {
        return this;
    }
}
