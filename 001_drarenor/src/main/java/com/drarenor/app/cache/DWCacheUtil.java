/*
 * Evicts one entry, or all entries, from the cache named "dwapiplatform". The single key is
 * derived through the same generateKey rule the key generator applies, so a value string and its
 * arguments map to that same key.
 */
package com.drarenor.app.cache;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

public class DWCacheUtil {

    @Autowired
    private DWCacheKeyGenerator dwCacheKeyGenerator;

    @Autowired
    private CacheManager cacheManager;

    public Object clear(String key, Object... parameters) {

        // 移除快取 (單筆)
        Cache cache = cacheManager.getCache("dwapiplatform");
        cache.evict(this.dwCacheKeyGenerator.generateKey(key, parameters));

        return true;
    }

    public Object clearAll() {

        // 全數快取清除
        Cache cache = cacheManager.getCache("dwapiplatform");
        cache.clear();

        return true;
    }
}
