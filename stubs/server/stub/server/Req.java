// Stand-in for the backend ("mobileServer"): one request as an endpoint sees it.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its path ("prefix/action"), its parameters (query string, urlencoded body and
 * multipart text parts, all merged; the body wins) and its multipart file parts.
 */
public final class Req {
    public final String method;
    /** "prefix/action", without "/mobileServer/" and without slashes around it. */
    public final String path;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

    Req(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The endpoint prefix (the table name), e.g. "teacherInfo". */
    public String prefix() {
        int i = path.indexOf('/');
        return i < 0 ? path : path.substring(0, i);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter, or null when it was not sent. */
    public String get(String name) {
        return params.get(name);
    }

    public String get(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The parameter as an int, or def when it was not sent, is blank or is not a number. */
    public int getInt(String name, int def) {
        String v = params.get(name);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    /** All parameters (read-only). */
    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The named parameters that were sent (absent ones left out), in the given order. */
    public Map<String, Object> only(String... names) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String n : names) if (params.containsKey(n)) m.put(n, params.get(n));
        return m;
    }

    /** All parameters except the named ones (e.g. except("token")). */
    public Map<String, Object> except(String... names) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(params);
        for (String n : names) m.remove(n);
        return m;
    }

    /** The file part of that name, or null. */
    public Upload file(String name) {
        return files.get(name);
    }

    public List<Upload> files() {
        return new ArrayList<Upload>(files.values());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path).append(' ').append(params);
        for (Upload u : files.values()) sb.append(" file ").append(u.field).append('=').append(u.fileName)
                .append(" (").append(u.bytes.length).append(" bytes)");
        return sb.toString();
    }

    /** A multipart file part. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
