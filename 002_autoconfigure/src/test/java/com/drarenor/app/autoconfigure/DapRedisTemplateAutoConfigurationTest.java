/*
 * Starts non-web applications against a real Redis and checks the auto-configured "redisTemplate"
 * bean. The tests cover JSON values tagged with their class, the serialize-null switch, the choice
 * of connection factory, and startup failure when there is none. They also check that the template
 * shares the context's client resources and reconnects after an idle connection is closed. Each
 * case opens and closes its own context through run.
 */
package com.drarenor.app.autoconfigure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.lettuce.core.resource.ClientResources;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Needs a Redis server on localhost:6379.
 */
class DapRedisTemplateAutoConfigurationTest {

    /**
     * Every case writes the same key, so each write overwrites the last.
     */
    private static final String KEY = "dap-redis-template-test";

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    /**
     * A single factory under a name other than "redisConnectionFactory" must still be the one the
     * template uses.
     */
    @Configuration
    static class OneFactory {
        @Bean
        LettuceConnectionFactory myFactory() {
            return new LettuceConnectionFactory();
        }
    }

    @Configuration
    static class TwoFactories {
        @Bean
        @Primary
        LettuceConnectionFactory other() {
            return new LettuceConnectionFactory();
        }

        @Bean
        LettuceConnectionFactory redisConnectionFactory() {
            return new LettuceConnectionFactory();
        }
    }

    /**
     * Public fields serialize without accessors. name is set and note is left null, to show how
     * nulls are written.
     */
    public static class Item {
        public String name;
        public String note;
    }

    /**
     * The given class is registered next to App, so App passed twice adds nothing, and the extra
     * properties override the defaults.
     */
    private static ConfigurableApplicationContext run(Class<?> config, String... properties) {
        return new SpringApplicationBuilder(App.class, config).web(WebApplicationType.NONE).properties(properties).run();
    }

    @SuppressWarnings("unchecked")
    private static RedisTemplate<String, Object> redisTemplate(ConfigurableApplicationContext context) {
        return context.getBean("redisTemplate", RedisTemplate.class);
    }

    private static String storeAndReadBack(ConfigurableApplicationContext context) {
        Item item = new Item();
        item.name = "n";
        redisTemplate(context).opsForValue().set(KEY, item);
        assertEquals("n", ((Item) redisTemplate(context).opsForValue().get(KEY)).name);
        String json = context.getBean(StringRedisTemplate.class).opsForValue().get(KEY);
        assertTrue(json.contains("\"@class\":\"" + Item.class.getName() + "\""), json);
        return json;
    }

    @Test
    void storesJsonWithItsTypeAndTheNullOption() {
        try (ConfigurableApplicationContext context = run(App.class)) {
            // By default, null fields are written, for example "note":null.
            assertTrue(storeAndReadBack(context).contains("\"note\":null"));
        }
        // With dap.redis.serialize-null=false, null fields are left out, so "note" does not appear
        // at all.
        try (ConfigurableApplicationContext context = run(App.class, "dap.redis.serialize-null=false")) {
            assertFalse(storeAndReadBack(context).contains("note"));
        }
    }

    @Test
    void choosesTheConnectionFactory() {
        try (ConfigurableApplicationContext context = run(OneFactory.class)) {
            assertSame(context.getBean("myFactory"), redisTemplate(context).getConnectionFactory());
        }
        try (ConfigurableApplicationContext context = run(TwoFactories.class)) {
            assertSame(context.getBean("redisConnectionFactory"), redisTemplate(context).getConnectionFactory());
        }
        // Excluding RedisAutoConfiguration leaves no connection factory, so startup fails and the
        // innermost cause carries this exact message.
        Exception e = assertThrows(Exception.class,
                () -> run(App.class, "spring.autoconfigure.exclude=" + RedisAutoConfiguration.class.getName()));
        assertEquals("Not found 'RedisConnectionFactory' bean in application context",
                NestedExceptionUtils.getMostSpecificCause(e).getMessage());
    }

    @Test
    void idleConnectionIsClosedAndTheNextCommandReconnects() throws Exception {
        try (ConfigurableApplicationContext context = run(App.class)) {
            RedisTemplate<String, Object> redis = redisTemplate(context);
            LettuceConnectionFactory factory = (LettuceConnectionFactory) redis.getConnectionFactory();
            // The factory's client configuration holds the same ClientResources instance as the
            // context's "clientResources" bean.
            assertSame(context.getBean("clientResources", ClientResources.class),
                    factory.getClientConfiguration().getClientResources().get());

            // "id=N ..." of the connection the command went through
            RedisCallback<String> clientId = connection -> String.valueOf(connection.execute("CLIENT", "INFO".getBytes())).split(" ")[0];
            String first = redis.execute(clientId);
            // Two commands in a row report the same client id, so the connection is reused.
            assertEquals(first, redis.execute(clientId));
            // After 32 seconds without commands, the next command reports a new id, which shows
            // the idle connection was closed and a new one opened.
            Thread.sleep(32_000);
            assertNotEquals(first, redis.execute(clientId));
        }
    }
}
