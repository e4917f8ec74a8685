/*
 * Process-wide holder for the launch mode, the control mode and a debug header string, reached
 * through one lazily created instance. Launch mode starts as DEBUG and control mode as RELEASE.
 * Callers read or change them through the getters and setters, or by assigning the two public mode
 * fields directly.
 */
package com.dravero.youxiaobang.base;

public class Global implements Mode {
    private static Global instance = null;

  public Launch launchMode=Launch.DEBUG;
  public Control controlMode=Control.RELEASE;
  private String APP_DEBUG_HEADER="dianzhuang";

    public static Global getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // calls get the same instance.
        synchronized (Global.class) {
            if (instance == null) {
                instance = new Global();
            }
            return instance;
        }
    }


    public Mode.Launch getLaunchMode() {
        return launchMode;
    }

    public boolean isDebugMode() {
        return launchMode==Launch.DEBUG;
    }

    public boolean isReleaseMode(){

        return launchMode==Launch.RELEASE;
    }

    public void setLaunchMode(Launch launchMode) {
        this.launchMode = launchMode;
    }

    public Mode.Control getControlMode() {
        return controlMode;
    }

    public void setControlMode(Mode.Control conrolMode) {
        this.controlMode = conrolMode;
    }

    public String  getAPP_DEBUG_HEADER() {
        return this.APP_DEBUG_HEADER;
    }

    public void setAPP_DEBUG_HEADER(String APP_DEBUG_HEADER) {
        this.APP_DEBUG_HEADER = APP_DEBUG_HEADER;
    }
}
