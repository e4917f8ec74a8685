package custom.widgets.record;

/**
 * 录音状态枚举
 */
public enum Status {
    /**
     * 发送
     */
    SEND,
    /**
     * 取消
     */
    CANCEL
}
