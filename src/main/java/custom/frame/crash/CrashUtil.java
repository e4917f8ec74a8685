/*
 * Crash log helper whose write method only requests a storage directory by type.
 */
package custom.frame.crash;

import custom.base.utils.StorageUtil;

public class CrashUtil {

    private static String crashFileName = "crash";

    public static void writeCrashLog() {
        StorageUtil.getDirByType(2);
    }
}
