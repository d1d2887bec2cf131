package com.drarenor.app.autoconfigure;

import com.drarenor.app.module.spring.SpringContextUtils;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The beans that the framework's configurations wait for with DependsOn.
 */
@Configuration
public class DWSpringContextAutoConfiguration {

    @Bean(value = "dw-spring-context-utils")
    public SpringContextUtils springContextUtils() {
        return new SpringContextUtils();
    }

    /**
     * Only a name to depend on; it holds no JSON settings.
     */
    @Bean(value = "dw-json-config")
    public Object dwJsonConfig() {
        return new Object();
    }
}
