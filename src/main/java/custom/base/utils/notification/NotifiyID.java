package custom.base.utils.notification;

/**
 * describe：消息通知id
 */
public interface NotifiyID {

    /**
     * 更新
     */
    int APP_DOWNLOAD_UPDATE = 100;
    /**
     * 退出登录
     */
    int APP_LOGOUT = 200;
    /**
     * CRM客服系统聊天的消息
     */
    int APP_CRM_SERVICE = 1000;
}
