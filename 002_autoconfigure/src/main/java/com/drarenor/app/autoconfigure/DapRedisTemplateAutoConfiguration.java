/*
 * Builds the application's Redis template with string keys and JSON values, and a Lettuce client
 * resource bean that drops idle connections. The template's connection factory is found by type in
 * the application context through SpringContextUtils, so the context-utility and JSON-config beans
 * named in @DependsOn are set up before this configuration. Running before Spring Boot's Redis
 * auto-configuration lets this template take the place of the default one.
 */
package com.drarenor.app.autoconfigure;

import com.drarenor.app.container.exceptions.DWRuntimeException;
import com.drarenor.app.module.spring.SpringContextUtils;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.lettuce.core.resource.ClientResources;
import io.lettuce.core.resource.DefaultClientResources;
import io.lettuce.core.resource.NettyCustomizer;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.Arrays;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@DependsOn(value = {"dw-spring-context-utils", "dw-json-config"})
@Configuration
@AutoConfigureBefore(RedisAutoConfiguration.class)
public class DapRedisTemplateAutoConfiguration {

    // Preferred bean name when more than one connection factory is registered.
    private static final String REDIS_FACTORY_BEAN_NAME = "redisConnectionFactory";

    /**
     * Default {@link RedisTemplate redis template} definition.
     * @param environment {@link Environment the spring environment}
     * @return {@link RedisTemplate redis template} with string keys and JSON values
     */
    @Bean
    public RedisTemplate<String, Object> redisTemplate(Environment environment) {

        /* Value serialization depends on dap.redis.serialize-null (default true):
         *  - true = null values are written
         *  - false = null values are omitted
         */
        final String serializeNullString = environment.getProperty("dap.redis.serialize-null", "true");
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a value such as
        // "yes" or "1" turns null output off.
        final boolean serializeNull = Boolean.parseBoolean(serializeNullString);

        // JSON serializer used for both plain values and hash values
        final GenericJackson2JsonRedisSerializer serializer;
        if (serializeNull) {
            serializer = new GenericJackson2JsonRedisSerializer();
        } else {
            final ObjectMapper om = new ObjectMapper();
            om.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            // Class names are written into each non-final value as a JSON property, so generic
            // reads can rebuild the original type.
            om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL, JsonTypeInfo.As.PROPERTY);
            serializer = new GenericJackson2JsonRedisSerializer(om);
        }
        final RedisTemplate<String, Object> redis = new RedisTemplate<>();
        redis.setKeySerializer(new StringRedisSerializer());
        redis.setValueSerializer(serializer);
        redis.setHashKeySerializer(new StringRedisSerializer());
        redis.setHashValueSerializer(serializer);
        // The factory is fetched from the context rather than injected as a parameter.
        redis.setConnectionFactory(generateRedisConnectionFactory());
        // Sets up the template's defaults before it is handed to the container.
        redis.afterPropertiesSet();
        return redis;

    }

    @Bean
    public ClientResources clientResources(){
        // Runs on each new Lettuce channel and adds idle detection to the end of its pipeline.
        NettyCustomizer nettyCustomizer = new NettyCustomizer() {
            @Override
            public void afterChannelInitialized(Channel channel) {
                // disconnect channels that have been idle for 30 seconds
                channel.pipeline().addLast(new IdleStateHandler(30, 30, 30));
                // This handler sits after IdleStateHandler, so it receives the reader, writer or
                // all-idle event and closes the channel on any of them. Other user events are not
                // passed further along the pipeline.
                channel.pipeline().addLast(new ChannelDuplexHandler(){
                    @Override
                    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                        if(evt instanceof IdleStateEvent) {
                            ctx.disconnect();
                        }
                    }

                });
            }

            // Bootstrap configuration is left unchanged.
            @Override
            public void afterBootstrapInitialized(Bootstrap bootstrap) {

            }
        };
        // Lettuce clients built with these resources apply the customizer to every connection they
        // open.
        return DefaultClientResources.builder().nettyCustomizer(nettyCustomizer).build();
    }

    // Picks the connection factory by count: none throws, one is used as is, and with several the
    // bean named redisConnectionFactory wins if present, otherwise the first name. For names [a,
    // redisConnectionFactory] that gives redisConnectionFactory; for [a, b] it gives a.
    private RedisConnectionFactory generateRedisConnectionFactory() {
        String[] redisConnectionFactoryNames = SpringContextUtils.getContext().getBeanNamesForType(RedisConnectionFactory.class);
        if (redisConnectionFactoryNames.length == 0) {
            throw new DWRuntimeException("Not found 'RedisConnectionFactory' bean in application context");
        } else if (redisConnectionFactoryNames.length == 1) {
            return (RedisConnectionFactory) SpringContextUtils.getBean(redisConnectionFactoryNames[0]);
        } else {
            RedisConnectionFactory bean = (RedisConnectionFactory) SpringContextUtils.getBean(redisConnectionFactoryNames[0]);
            if (Arrays.asList(redisConnectionFactoryNames).contains(REDIS_FACTORY_BEAN_NAME)) {
                bean = (RedisConnectionFactory) SpringContextUtils.getBean(REDIS_FACTORY_BEAN_NAME);
            }
            return bean;
        }
    }
}
