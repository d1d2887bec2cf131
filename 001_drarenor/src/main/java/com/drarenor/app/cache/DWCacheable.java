package com.drarenor.app.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.cache.annotation.Cacheable;

/**
 * Caches the method's result in cache "dwapiplatform" under the key {@link DWCacheKeyGenerator}
 * makes from {@link #value()}, so {@link DWCacheUtil} can evict it.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Cacheable(cacheNames = "dwapiplatform", keyGenerator = "dwCacheKeyGenerator")
public @interface DWCacheable {

    /**
     * 快取 key: "token" 以第一個參數為 key, 其他值可帶 {name} 替換
     */
    String value() default "";
}
