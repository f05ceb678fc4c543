package com.dratetia.support.clutils.net;

import com.dratetia.support.cldata.ApiFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A plain HTTP request on HttpURLConnection: {@link #get} or {@link #post}, optional timeouts,
 * headers and body, then {@link #code()}, {@link #ok()} or {@link #body()} (which send it, once).
 * The url goes through {@link ApiFactory#host(String)}. Failures to connect read as code -1 and an
 * empty body.
 */
public class HttpRequest {

    private final String url;
    private final String method;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
    private byte[] payload;

    private boolean sent;
    private int code = -1;
    private byte[] response = new byte[0];
    private IOException failure;

    protected HttpRequest(CharSequence url, String method) {
        this.url = ApiFactory.host(String.valueOf(url));
        this.method = method;
    }

    public static HttpRequest get(CharSequence url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(CharSequence url) {
        return new HttpRequest(url, "POST");
    }

    public HttpRequest connectTimeout(int millis) {
        connectTimeout = millis;
        return this;
    }

    public HttpRequest readTimeout(int millis) {
        readTimeout = millis;
        return this;
    }

    public HttpRequest header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public HttpRequest contentType(String value) {
        return header("Content-Type", value);
    }

    /** The request body (for POST). */
    public HttpRequest send(byte[] body) {
        payload = body;
        return this;
    }

    public HttpRequest send(String body) {
        return send(body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    public String url() {
        return url;
    }

    private synchronized void execute() {
        if (sent) {
            return;
        }
        sent = true;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            for (java.util.Map.Entry<String, String> h : headers.entrySet()) {
                connection.setRequestProperty(h.getKey(), h.getValue());
            }
            if (payload != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(payload.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload);
                }
            }
            code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    response = bytes.toByteArray();
                }
            }
        } catch (IOException e) {
            failure = e;
            code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The HTTP status, -1 when no answer came. */
    public int code() {
        execute();
        return code;
    }

    /** True for status 200. */
    public boolean ok() {
        return code() == HttpURLConnection.HTTP_OK;
    }

    /** The answer as UTF-8 text ("" when none). */
    public String body() {
        execute();
        return new String(response, StandardCharsets.UTF_8);
    }

    /** The answer's bytes. */
    public byte[] bytes() {
        execute();
        return response;
    }

    /** Why no answer came, or null. */
    public IOException failure() {
        execute();
        return failure;
    }
}
