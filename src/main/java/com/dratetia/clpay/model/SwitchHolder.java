/*
 * Read-only boolean flag; the constructor's value always replaces the default of true.
 */
package com.dratetia.clpay.model;

public class SwitchHolder {

    private boolean enabled = true;

    public SwitchHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return this.enabled;
    }
}
