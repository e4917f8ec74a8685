package custom.frame.service;

/**
 * Setup hooks for objects, listeners and data. This interface fixes no call order.
 */
public interface serviceInterface {

    /** 初始化 对象 */
    void initObject();

    /** 注册监听 */
    void initListener();

    /** 初始化数据 */
    void initData();
}
