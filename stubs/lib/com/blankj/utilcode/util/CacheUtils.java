// Stand-in for utilcode's old CacheUtils (com.blankj.utilcode.util.CacheUtils), which the served
// utilcode 1.30.7 no longer has. Written from its callers in this tree; the work is done by that
// version's CacheDiskUtils.
package com.blankj.utilcode.util;

import java.io.Serializable;

/**
 * The app's disk cache of strings and serializable objects by key (the default CacheDiskUtils
 * cache in the app's cache directory). Getters give null, or the default given, when the key is
 * absent; putting null leaves the entry as it was.
 */
public final class CacheUtils {

    private final CacheDiskUtils cache;

    private CacheUtils(CacheDiskUtils cache) {
        this.cache = cache;
    }

    public static CacheUtils getInstance() {
        return new CacheUtils(CacheDiskUtils.getInstance());
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

    public void put(String key, Serializable value) {
        cache.put(key, value);
    }

    public String getString(String key) {
        return cache.getString(key);
    }

    public String getString(String key, String defaultValue) {
        return cache.getString(key, defaultValue);
    }

    public Object getSerializable(String key) {
        return cache.getSerializable(key);
    }
}
