package custom.frame.service;

import android.app.Service;

/**
 * Service whose onCreate runs initObject, initData and initListener in that order.
 */
public abstract class BaseService extends Service implements serviceInterface {

    @Override
    public void onCreate() {
        super.onCreate();
        initObject();
        initData();
        initListener();
    }

    @Override
    public void initObject() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
