/*
 * Boots an application with Boot's auto-configured CacheManager and checks that DWCacheable
 * methods are cached under the key built from their annotation value. It also checks that
 * DWCacheUtil evicts either one entry or the whole cache. The call counter in UserService tells a
 * real run (number grows) from a cache hit (number unchanged).
 */
package com.drarenor.app.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.context.annotation.Bean;

@SpringBootTest(classes = DWCacheableTest.App.class)
class DWCacheableTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        UserService userService() {
            return new UserService();
        }
    }

    static class UserService {
        final AtomicInteger calls = new AtomicInteger();

        @DWCacheable("user_{tenant}")
        public String user() {
            return "u" + calls.incrementAndGet();
        }

        @DWCacheable("token")
        public String byToken(String token) {
            return token + calls.incrementAndGet();
        }
    }

    @Autowired
    UserService userService;

    @Autowired
    DWCacheUtil dwCacheUtil;

    @Autowired
    CacheManager cacheManager;

    @Test
    void cachesUnderTheDWCacheableKeyAndEvicts() {
        // Makes "{tenant}" resolve to "t1", so user() is cached under "user_t1", as the lookup
        // below confirms.
        DWCacheKeyGenerator.registerReplacement("tenant", () -> "t1");
        assertEquals("u1", userService.user());
        assertEquals("u1", userService.user());
        Cache cache = cacheManager.getCache("dwapiplatform");
        assertEquals("u1", cache.get("user_t1").get());

        // With "token" the first argument is the key, so "a" and "b" get separate entries holding
        // counter values 2 and 3.
        assertEquals("a2", userService.byToken("a"));
        assertEquals("b3", userService.byToken("b"));
        assertEquals("a2", userService.byToken("a"));

        // Only a's entry is evicted: "a" runs again and yields 4, while "b" still answers from the
        // cache with 3.
        dwCacheUtil.clear("token", "a");
        assertEquals("a4", userService.byToken("a"));
        assertEquals("b3", userService.byToken("b"));

        // clearAll empties the whole "dwapiplatform" cache, so user() runs again and the counter
        // reaches 5.
        dwCacheUtil.clearAll();
        assertNull(cache.get("user_t1"));
        assertEquals("u5", userService.user());
    }
}
