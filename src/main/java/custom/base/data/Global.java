/*
 * Process-wide holder of run-time mode settings reached through getInstance: the launch mode
 * (debug or release), the content control mode, and a header value for debug requests. The fields
 * start as DEBUG launch and RELEASE control and can be changed through the setters or, for the two
 * public mode fields, by direct assignment. Only creation of the instance is locked; reads and
 * writes of the fields are not synchronized.
 */
package custom.base.data;

/**
 * 该类为运行状态时限定数据
 *
 *
 */

public class Global implements Mode {

    /**
     * **************************************************
     * instance
     **************************************************
     */
    private static Global instance = null;

    /**
     * Lazily creates the single instance; locking on the class on every call keeps two threads
     * from each creating one, at the cost of a lock per lookup.
     */
    public static Global getInstance() {
        synchronized (Global.class) {
            if (instance == null) {
                instance = new Global();
            }
            return instance;
        }
    }

    /**
     * **************************************************
     * 发布模式设置
     **************************************************
     */
    public Launch launchMode = Launch.DEBUG;//版本模式
    public Control controlMode = Control.RELEASE;//内容控制
    private String APP_DEBUG_HEADER = "dianzhuang";//debug模式下Header参数

    /**
     * 获取APP为哪种模式，DEBUG，还是RELEASE
     */
    public Launch getLaunchMode() {
        return launchMode;
    }

    /**
     * 判断是否是DEBUG模式
     */
    public boolean isDebugMode() {
        // Each check reads the current value, so a later setLaunchMode or direct assignment
        // changes the answer.
        return launchMode == Launch.DEBUG;
    }

    /**
     * 判断是否为RELEASE模式
     */
    public boolean isReleaseMode() {
        return launchMode == Launch.RELEASE;
    }

    /**
     * 设置app为DEBUG或RELEASE模式
     */
    public void setLaunchMode(Launch launchMode) {
        this.launchMode = launchMode;
    }

    /**
     * 获取APP为哪些内容，调试前是否可修改可显示，还是直接为固定的，不可调节
     */
    public Control getControlMode() {
        return controlMode;
    }

    /**
     * 设置app内容控制模式
     */
    public void setControlMode(Control conrolMode) {
        this.controlMode = conrolMode;
    }

    public String getAPP_DEBUG_HEADER() {
        return APP_DEBUG_HEADER;
    }

    public void setAPP_DEBUG_HEADER(String APP_DEBUG_HEADER) {
        this.APP_DEBUG_HEADER = APP_DEBUG_HEADER;
    }
}
