/*
 * Wires API permission checks. The permission config is bound from properties, and the
 * authorization verifier talks to the CAC. A util is built from both and handed to an interceptor,
 * which a pointcut advisor applies to annotated methods.
 */
package com.drarenor.app.autoconfigure;

import com.drarenor.gateway.service.permission.aop.DWAPIPermissionInterceptor;
import com.drarenor.gateway.service.permission.config.DWServicePermissionConfig;
import com.drarenor.gateway.service.permission.metadata.DWAPIPermission;
import com.drarenor.gateway.service.permission.util.DWAPIPermissionUtil;
import com.drarenor.service.permission.auth.DWAuthorizationVerifier;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * API permission: config from the "dap.permission" properties, and the interceptor on every
 * method that carries DWAPIPermission, itself or through an interface.
 */
@Configuration
public class DWServicePermissionAutoConfiguration {

    /**
     * Boot binds properties such as dap.permission.cac-host-url and dap.permission.app-token onto
     * the returned object after it is created.
     */
    @Bean(value = "dwServicePermissionConfig")
    @ConfigurationProperties(prefix = "dap.permission")
    public DWServicePermissionConfig dwServicePermissionConfig() {
        return new DWServicePermissionConfig();
    }

    @Bean(value = "dwAuthorizationVerifier")
    public DWAuthorizationVerifier dwAuthorizationVerifier() {
        return new DWAuthorizationVerifier();
    }

    @Bean(value = "dwAPIPermissionUtil")
    public DWAPIPermissionUtil dwAPIPermissionUtil(DWServicePermissionConfig config, DWAuthorizationVerifier verifier) {
        return new DWAPIPermissionUtil(config, verifier);
    }

    @Bean(value = "dwAPIPermissionAdvisor")
    public Advisor dwAPIPermissionAdvisor(DWAPIPermissionUtil dwapiPermissionUtil) {
        // null means no class-level filter, DWAPIPermission must sit on the method, and true makes
        // an annotation on an interface method match the implementing class's method too.
        return new DefaultPointcutAdvisor(new AnnotationMatchingPointcut(null, DWAPIPermission.class, true),
                new DWAPIPermissionInterceptor(dwapiPermissionUtil));
    }
}
