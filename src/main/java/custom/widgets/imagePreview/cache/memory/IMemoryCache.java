package custom.widgets.imagePreview.cache.memory;

/**
 * @desc：缓存 基础接口
 */
public interface IMemoryCache<K, V> {

    /**
     * 根据key移除缓存对象
     *
     * @param key
     * @return
     */
    V remove(K key);

    /**
     * 根据key索取缓存对象
     *
     * @param key
     * @return
     */
    V get(K key);

    /**
     * 添加对象进缓存
     *
     * @param key
     * @param value
     * @return
     */
    boolean put(K key, V value);

    /**
     * 缓存堆：清理
     */
    void clear();
}
