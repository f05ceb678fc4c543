/*
 * Carries the navigation target as a module and path, a route name or a URI, together with extras
 * and start options. findRoute reads the request and may rewrite its module, path and extras
 * through the public setters. A built request is therefore not immutable, and reusing it after
 * navigate starts from the rewritten values.
 */
package com.dratetia.support.courier;

import android.net.Uri;
import android.os.Bundle;

public class CourierRequest {

    private String module;
    private String path;
    private String name;
    private Uri uri;

    private Bundle extras;
    private Bundle options;

    public String getModule() {
        return module;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bundle getOptions() {
        return options;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Copies the builder's fields once, so later builder calls do not reach this request; the
     * extras Bundle itself is shared by reference.
     */
    private CourierRequest(Builder builder) {
        module = builder.module;
        path = builder.path;
        name = builder.name;
        extras = builder.extras;
        options = builder.options;

        uri = builder.uri;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public static class Builder {
        private String module;
        private String path;
        private String name;

        private Bundle extras;
        private Bundle options;

        private Uri uri;

        public Builder withModule(String module) {
            this.module = module;
            return this;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder withExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public CourierRequest build() {
            return new CourierRequest(this);
        }

    }

}
