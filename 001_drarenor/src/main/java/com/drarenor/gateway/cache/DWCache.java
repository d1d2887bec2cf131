/*
 * Key-value cache contract whose put can take a lifetime in seconds and whose every operation may
 * throw a checked exception.
 */
package com.drarenor.gateway.cache;

/**
 * 快取介面
 */
public interface DWCache {

    Object get(String key) throws Exception;

    boolean isPresent(String key) throws Exception;

    void put(String key, Object value) throws Exception;

    /**
     * @param aliveSecond 存活秒數, -1 表示永不過期
     */
    void put(String key, Object value, int aliveSecond) throws Exception;

    void remove(String key) throws Exception;

    int size() throws Exception;

    void clear() throws Exception;
}
