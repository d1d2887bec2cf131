/*
 * Turns on Spring caching ahead of Boot's own cache auto-configuration and registers the key
 * generator and the evict helper under fixed bean names.
 */
package com.drarenor.app.autoconfigure;

import com.drarenor.app.cache.DWCacheKeyGenerator;
import com.drarenor.app.cache.DWCacheUtil;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Enables caching for DWCacheable; the CacheManager is the application's.
 */
@Configuration
@EnableCaching
@AutoConfigureBefore(CacheAutoConfiguration.class)
public class DWCacheAutoConfiguration {

    /**
     * This name must stay "dwCacheKeyGenerator", because DWCacheable's keyGenerator attribute
     * looks the bean up by that string.
     */
    @Bean(value = "dwCacheKeyGenerator")
    public DWCacheKeyGenerator dwCacheKeyGenerator() {
        return new DWCacheKeyGenerator();
    }

    @Bean(value = "dwCacheUtil")
    public DWCacheUtil dwCacheUtil() {
        return new DWCacheUtil();
    }
}
