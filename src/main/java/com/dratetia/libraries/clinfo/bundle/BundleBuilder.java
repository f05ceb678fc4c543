/*
 * Fluent holder for a Bundle: withBundle stores the given bundle in the public field and returns
 * the builder for chaining.
 */
package com.dratetia.libraries.clinfo.bundle;

import android.os.Bundle;

/**
 * Bundle构造器
 */
public class BundleBuilder {
    public Bundle bundle;

    public BundleBuilder withBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public BundleBuilder withType(int type) {
        return this;
    }
}
