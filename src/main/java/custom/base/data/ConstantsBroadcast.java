package custom.base.data;

/**
 * 该类提供公共的Intent Action
 */

public interface ConstantsBroadcast {

    /**
     * No separator follows base, so actions read like com.dravero.youxiaobangAPP_ON_BACKGROUND
     * and receivers must match that exact string.
     */
    String base = "com.dravero.youxiaobang";
    //************************通知部分****************//
    /**
     * app切换到后台
     */
    String APP_ON_BACKGROUND = base + "APP_ON_BACKGROUND";
    /**
     * 动态修复
     */
    String APP_HOT_FIX = base + "APP_HOT_FIX";
    /**
     * 开始下载
     */
    String START_DOWNLOAD = base + "START_DOWNLOAD";

    /**
     * 更新作业
     */
    String UPDATE_HOMEWORK = base + "UPDATE_HOMEWORK";
}
