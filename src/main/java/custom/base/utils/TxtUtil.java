/*
 * String checks used across the utilities: blank detection, and whether text parses as an int.
 */
package custom.base.utils;

/**
 * 文本工具类
 */
public class TxtUtil {

    /**
     * null、空串或只含空白时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 能被 Integer.parseInt 解析时为 true，所以调用方可以放心解析
     */
    public static boolean isInteger(String str) {
        if (str == null) {
            return false;
        }
        try {
            // A leading sign is accepted, but spaces and out-of-range values are not: "-12" gives
            // true, while " 12" and "3000000000" give false.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
