// Stand-in for Aliyun Sophix (hot-fix SDK, served only by its maker): the process Application
// that hands over to the Application class named by a nested @SophixEntry class. It creates that
// application, attaches it to the same base context, calls its onCreate, and passes on the
// activity-lifecycle callbacks registered on it.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.Method;

public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        Class<? extends Application> realClass = findRealApplicationClass();
        if (realClass == null) {
            return;
        }
        try {
            realApplication = realClass.newInstance();
            attach(realApplication, getBaseContext());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + realClass.getName(), e);
        }
        registerActivityLifecycleCallbacks(new ForwardingCallbacks());
        realApplication.onCreate();
    }

    /** the Application that @SophixEntry names, or null before onCreate */
    public Application getRealApplication() {
        return realApplication;
    }

    private Class<? extends Application> findRealApplicationClass() {
        for (Class<?> c = getClass(); c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }

    private static void attach(Application application, Context base) throws Exception {
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(application, base);
        } catch (NoSuchMethodException e) {
            Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(application, base);
        }
    }

    /** the callbacks registered on the real application, in registration order */
    private Object[] realCallbacks() {
        try {
            Method collect = Application.class.getDeclaredMethod("collectActivityLifecycleCallbacks");
            collect.setAccessible(true);
            Object[] callbacks = (Object[]) collect.invoke(realApplication);
            return callbacks != null ? callbacks : new Object[0];
        } catch (Exception e) {
            return new Object[0];
        }
    }

    private class ForwardingCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (Object c : realCallbacks()) {
                ((ActivityLifecycleCallbacks) c).onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (Object c : realCallbacks()) {
                ((ActivityLifecycleCallbacks) c).onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (Object c : realCallbacks()) {
                ((ActivityLifecycleCallbacks) c).onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (Object c : realCallbacks()) {
                ((ActivityLifecycleCallbacks) c).onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (Object c : realCallbacks()) {
                ((ActivityLifecycleCallbacks) c).onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (Object c : realCallbacks()) {
                ((ActivityLifecycleCallbacks) c).onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (Object c : realCallbacks()) {
                ((ActivityLifecycleCallbacks) c).onActivityDestroyed(activity);
            }
        }
    }
}
