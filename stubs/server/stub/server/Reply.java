// Stand-in for the backend ("mobileServer"): what an endpoint answers.
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer. ok(data) and fail(state, reason) build the app's envelope
 * ({"state":"0","reason":"...","data":...} / {"state":"<code>","reason":"..."});
 * raw(json) sends a body without the envelope (fileUpload/upload3).
 * data may be anything Gson writes: a row (Map), a List of rows, a String, a number, a boolean.
 */
public final class Reply {
    /** The reason that goes with state "0" (a caller compares it). */
    public static final String OK_REASON = "调用成功";

    final int status;
    final String contentType;
    final Object json;
    final byte[] bytes;

    private Reply(int status, String contentType, Object json, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.json = json;
        this.bytes = bytes;
    }

    public static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("state", "0");
        m.put("reason", OK_REASON);
        m.put("data", data);
        return new Reply(200, "application/json;charset=UTF-8", m, null);
    }

    /** ok with an empty data string. */
    public static Reply ok() {
        return ok("");
    }

    public static Reply fail(String state, String reason) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("state", state);
        m.put("reason", reason);
        return new Reply(200, "application/json;charset=UTF-8", m, null);
    }

    /** A JSON body without the envelope. */
    public static Reply raw(Object json) {
        return new Reply(200, "application/json;charset=UTF-8", json, null);
    }

    /** Plain bytes (a stored upload). */
    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, null, bytes);
    }

    static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", null, "not found".getBytes());
    }
}
