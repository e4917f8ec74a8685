// Stand-in for the backend ("mobileServer"): the helpers the area files share to read and show rows.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * What the endpoint files share (use with static imports): values of rows and params as text, grade names, comma
 * joins, the time now, a student's guardian's phone, rows from the JSON the app sends in a param.
 */
public final class Rows {
    private static final Gson GSON = new Gson();

    private Rows() {
    }

    /** A value as text, "" for none. */
    public static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** A value as text, whole numbers without ".0" (Gson reads numbers from JSON as doubles or longs). */
    public static String key(Object o) {
        String v = str(o).trim();
        if (v.endsWith(".0") && v.substring(0, v.length() - 2).matches("-?\\d+")) return v.substring(0, v.length() - 2);
        return v;
    }

    /** The value, or 0 when it is blank. */
    public static Object num(Object o) {
        return key(o).isEmpty() ? 0 : o;
    }

    /** The name of grade 1..12 ("" for any other). */
    public static String grade(Object g) {
        String[] names = {"", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
        int n = key(g).matches("\\d+") ? Integer.parseInt(key(g)) : 0;
        return n > 0 && n < names.length ? names[n] : "";
    }

    /** The parts that are not empty, comma-joined. */
    public static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p.isEmpty()) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(p);
        }
        return sb.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A student's guardian's phone: the student row's own, else its parent's ("" when there is none). */
    public static String guardianTel(MobileServer s, Map<String, Object> student) {
        if (student == null) return "";
        if (!str(student.get("guardianTel")).isEmpty()) return str(student.get("guardianTel"));
        Map<String, Object> p = s.table("studentParentInfo", "spId").get(student.get("spId"));
        return p == null ? "" : str(p.get("guardianTel"));
    }

    /** A JSON array of objects (as the app sends in a param) as rows. */
    public static List<Map<String, Object>> rowsFromJson(String json) {
        return GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /** A JSON object (as the app sends in a param) as a row. */
    public static Map<String, Object> rowFromJson(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
