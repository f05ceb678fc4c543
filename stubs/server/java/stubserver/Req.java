package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the server sees it: the original host (first path segment), its family, the
 * original path, and every parameter from the query string, a form body or a JSON body.
 */
public final class Req {
    public final String method;
    /** the original host name, e.g. electrocar.dratetia.com */
    public final String host;
    /** the host with its test/pre marks taken off, e.g. electrocar.dratetia.com */
    public final String family;
    /** the original path without a leading slash, as sent */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final String body;
    /** the body as sent (gzip taken off), for endpoints that read bytes */
    public final byte[] raw;
    public JsonObject json;
    /** headers that the handler adds to the answer (e.g. the sign-in cookie) */
    public final Map<String, String> answerHeaders = new LinkedHashMap<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String full = ex.getRequestURI().getRawPath();
        while (full.startsWith("/")) full = full.substring(1);
        int slash = full.indexOf('/');
        String h = slash < 0 ? full : full.substring(0, slash);
        String p = slash < 0 ? "" : full.substring(slash + 1);
        if (!h.contains(".") || h.endsWith(".html") || h.endsWith(".php")) {
            // a Retrofit path with a leading slash ("/v2-car-getModelById.html", "/topic/topic_get")
            // replaces the base URL's path, host segment included: such a request names no host
            h = "";
            p = full;
        }
        while (p.startsWith("/")) p = p.substring(1);
        host = decode(h).toLowerCase(Locale.ROOT);
        family = family(host);
        path = decode(p);
        parse(ex.getRequestURI().getRawQuery());
        this.raw = gunzip(read(ex.getRequestBody()));
        body = new String(raw, StandardCharsets.UTF_8);
        // the login cookie (dratetia_auth) identifies the user like an ac_token parameter
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("dratetia_auth") && !kv[1].isEmpty()) {
                    params.putIfAbsent("ac_token", kv[1]);
                }
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.contains("x-www-form-urlencoded")) {
            parse(body);
        } else if (type.contains("json") || body.trim().startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                        if (en.getValue().isJsonPrimitive()) params.putIfAbsent(en.getKey(), en.getValue().getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: the body stays as text
            }
        } else if (type.contains("multipart/")) {
            multipart(type);
        }
    }

    /** Req built by hand (tests of the routing without HTTP) */
    Req(String method, String host, String path, Map<String, String> params) {
        this.method = method;
        this.host = host.toLowerCase(Locale.ROOT);
        this.family = family(this.host);
        this.path = path;
        this.params.putAll(params);
        this.body = "";
        this.raw = new byte[0];
    }

    /**
     * The host with its environment marks taken off, so that the test, pre and release hosts of
     * one service reach the same data: community-test.app.example, community-pre.app.example and
     * community.app.example are all community.app.example; electrocarpre.dratetia.com is
     * electrocar.dratetia.com; test.host.example is release.host.example.
     */
    static String family(String host) {
        String h = host;
        int colon = h.indexOf(':');
        if (colon >= 0) h = h.substring(0, colon);
        int dot = h.indexOf('.');
        if (dot < 0) return h;
        String first = h.substring(0, dot), rest = h.substring(dot);
        if (first.equals("test") || first.equals("pre")) return "release" + rest;
        first = first.replaceAll("-(test|pre)$", "");
        for (String name : new String[]{"electrocar", "passport", "community", "splatform"}) {
            if (first.equals(name + "pre")) first = name;
        }
        return first + rest;
    }

    public String get(String name) {
        return params.get(name);
    }

    /** the first of the names that is present and not empty */
    public String any(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    public int intOf(int def, String... names) {
        String v = any(names);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private void parse(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    /** plain text parts of a multipart body become parameters; file parts are only counted */
    private void multipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        int files = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            if (head.contains("filename=")) {
                files++;
                continue;
            }
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(m.group(1), value);
        }
        params.put("__files", String.valueOf(files));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** the statistics uploads send gzip without saying so: the magic bytes tell */
    private static byte[] gunzip(byte[] b) {
        if (b.length < 2 || (b[0] & 0xff) != 0x1f || (b[1] & 0xff) != 0x8b) return b;
        try (InputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(b))) {
            return read(in);
        } catch (IOException e) {
            return b;
        }
    }
}
