/*
 * Two-level cache holding one serializable object per class: an in-memory map keyed by class sits
 * in front of a disk strategy, which is serialization-based here. Writes go to both levels, a read
 * on a memory miss loads from disk and keeps the result in memory, and deletes clear both. Every
 * method is static synchronized, so map and strategy calls run one at a time.
 */
package com.cyreza.jetpack.data.local;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public final class CacheUtils {

    /**
     * Keyed by class, so caching a second object of the same class replaces the first.
     */
    private static final Map<Class<?>,Object> objectMap = new HashMap<>();

    private static ICacheStrategy cacheStrategy = new SerializableCacheStrategy();


    /**
     * 判断某个对象是否已经被缓存了
     *
     * @param pContext
     * @param pClass
     * @param <T>
     * @return
     */
    public synchronized static <T extends Serializable> boolean isCached(Context pContext, Class<T> pClass) {
        return objectMap.containsKey(pClass) || cacheStrategy.isCached(pContext, pClass);
    }

    /**
     * 缓存有实体
     *
     * @param pContext
     * @param pSerializable
     */
    public synchronized static void cache(Context pContext, Serializable pSerializable) {
        // The key is the runtime class, so a subclass instance is not found by getCache with its
        // superclass.
        objectMap.put(pSerializable.getClass(), pSerializable);
        cacheStrategy.cache(pContext, pSerializable);
    }

    /**
     * 读取某个本地实体
     *
     * @param pContext
     * @param <T>
     * @return
     */
    public synchronized static <T extends Serializable> T getCache(Context pContext, Class<T> pClass) {
        if (objectMap.containsKey(pClass)) {
            return (T) objectMap.get(pClass);
        }
        T cache = cacheStrategy.getCache(pContext, pClass);
        if (cache != null) {
            // Only non-null results are kept, so a missing entry is looked up on disk again on the
            // next call.
            objectMap.put(pClass, cache);
        }
        return cache;
    }

    /**
     * 删除某个本地实体
     *
     * @param pContext
     * @param pClass
     */
    public synchronized static void deleteCache(Context pContext, Class<?> pClass) {
        if (objectMap.containsKey(pClass)) {
            objectMap.remove(pClass);
        }
        cacheStrategy.deleteCache(pContext, pClass);
    }

    /**
     * 删除所有本地实体
     *
     * @param pContext
     */
    public synchronized static void deleteAllCache(Context pContext) {
        objectMap.clear();
        cacheStrategy.deleteAllCache(pContext);
    }

}
