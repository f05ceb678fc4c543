/*
 * Holds what is recorded about one skinnable view attribute: the key of the parser that produced
 * it, the resource ID found in the layout, that resource's type and entry names, and the bare
 * attribute name. Instances are made only through the nested Builder, because the constructor is
 * private.
 */
package com.dratetia.support.skinmanager.inflate;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class SkinAttr {

    /**
     * Setters return the builder so calls can chain. A setter left uncalled leaves its field at 0
     * or null. build copies the current values, so one builder can yield several instances.
     */
    public static class Builder {
        private int resId;
        private String key;
        private String entryName;
        private String resType;
        private String attrName;

        public Builder setResId(@IntRange(from = 0L) int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setKey(@NonNull String key) {
            this.key = key;
            return this;
        }

        public Builder setEntryName(String entryName) {
            this.entryName = entryName;
            return this;
        }

        public Builder setResType(String resType) {
            this.resType = resType;
            return this;
        }

        public Builder setAttrName(String attrName) {
            this.attrName = attrName;
            return this;
        }

        public SkinAttr build() {
            return new SkinAttr(this);
        }
    }

    private String key;
    private int resId;
    private String entryName;
    private String resType;
    private String attrName;

    @NonNull
    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }

    public String getResType() {
        return resType;
    }

    private SkinAttr(Builder builder) {
        this.key = builder.key;
        this.attrName = builder.attrName;
        this.resId = builder.resId;
        this.resType = builder.resType;
        this.entryName = builder.entryName;
    }

}
