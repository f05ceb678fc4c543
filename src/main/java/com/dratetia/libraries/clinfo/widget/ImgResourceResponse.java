/*
 * Defines a WebResourceResponse subclass created with null MIME type, encoding and data, plus an
 * ImageStream that bundles an OkHttp Response, an InputStream and a Call so they can be closed or
 * cancelled together. ImageStream forwards each InputStream method to the wrapped stream when one
 * is present and otherwise falls back to the base InputStream behaviour.
 */
package com.dratetia.libraries.clinfo.widget;

import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dratetia.support.clutils.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ImgResourceResponse extends WebResourceResponse {

    protected ImgResourceResponse() {
        super(null, null, null);
    }

    /**
     * 包含了Response和Stream，统一close
     */
    public static class ImageStream extends InputStream {
        private Response response;
        private InputStream stream;
        private Call call;

        @Override
        public int available() throws IOException {
            return stream != null ? stream.available() : super.available();
        }

        /**
         * Cancelling the Call stops its network request; a null call makes this a no-op.
         */
        public void cancelCall() {
            if (call != null) {
                call.cancel();
            }
        }

        @Override
        public void close() throws IOException {
            // The Response is closed first, then the stream quietly; with no stream, the base
            // close, which does nothing, runs instead.
            if( response != null ){
                this.response.close();
            }
            if (stream != null) {
                IoUtils.closeQuietly(this.stream);
            } else {
                super.close();
            }
        }

        @Override
        public synchronized void mark(int readlimit) {
            if (stream != null) {
                stream.mark(readlimit);
            } else {
                super.mark(readlimit);
            }
        }

        @Override
        public boolean markSupported() {
            return stream != null ? stream.markSupported() : super.markSupported();
        }

        @Override
        public int read() throws IOException {
            // With no stream, -1 signals end of data at once; the base array reads used as
            // fallbacks call this method, so they also return -1 for a non-empty buffer.
            return stream != null ? stream.read() : -1;
        }

        @Override
        public synchronized void reset() throws IOException {
            if (stream != null) {
                stream.reset();
            } else {
                super.reset();
            }
        }

        @Override
        public long skip(long n) throws IOException {
            return stream == null ? super.skip(n) : stream.skip(n);
        }

        @Override
        public int read(@NonNull byte[] buffer) throws IOException {
            return stream != null ? stream.read(buffer) : super.read(buffer);
        }

        @Override
        public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
            return stream != null ? stream.read(buffer, offset, length) : super.read(buffer, offset, length);
        }
    }
}
