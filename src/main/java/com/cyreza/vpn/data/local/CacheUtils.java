/*
 * Caches one Serializable object per class, with an in-memory map in front of a file-backed
 * strategy. Reads fill the map on a miss, while writes and deletes go to both layers. Every method
 * synchronizes on the class, so map and files change together.
 */
package com.cyreza.vpn.data.local;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 实体缓存
 */
public final class CacheUtils {

    private static final Map<Class<?>, Object> objectMap;
    private static ICacheStrategy cacheStrategy;

    static {
        objectMap = new HashMap<>();
        cacheStrategy = new SerializableCacheStrategy();
    }

    /**
     * 是否已经缓存过此对象。
     */
    public synchronized static <T extends Serializable> boolean isCached(Context context, Class<T> clz) {
        return objectMap.containsKey(clz) || cacheStrategy.isCached(context, clz);
    }

    /**
     * 缓存实体。
     */
    public synchronized static void cache(Context context, Serializable object) {
        // Keyed by the runtime class, so a cached subclass instance is found only by asking for
        // that subclass.
        objectMap.put(object.getClass(), object);
        cacheStrategy.cache(context, object);
    }

    /**
     * 获取对象的缓存。
     *
     * @param clz 对象的类
     * @return 缓存对象，没有缓存过则为 {@code null}
     */
    public synchronized static <T extends Serializable> T getCache(Context context, Class<T> clz) {
        if (objectMap.containsKey(clz)) {
            return (T) objectMap.get(clz);
        }
        T object = cacheStrategy.getCache(context, clz);
        // A null from the strategy is not stored, so a later call reads the file again.
        if (object != null) {
            objectMap.put(clz, object);
        }
        return object;
    }

    /**
     * 删除对象缓存。
     */
    public synchronized static void deleteCache(Context context, Class<?> clz) {
        if (objectMap.containsKey(clz)) {
            objectMap.remove(clz);
        }
        cacheStrategy.deleteCache(context, clz);
    }

    /**
     * 删除所有缓存。
     */
    public synchronized static void deleteAllCache(Context context) {
        objectMap.clear();
        cacheStrategy.deleteAllCache(context);
    }
}
