/*
 * Registers the MyBatis provider beans. The class provider and the request-context provider are
 * fixed, while the config provider depends on the deployment mode.
 */
package dap.framework.component.autoconfigure;

import com.obnenia.component.mybatis.api.MybatisClassProvider;
import com.obnenia.component.mybatis.api.MybatisConfigProviderProvider;
import com.obnenia.component.mybatis.api.MybatisRequestContextProvider;
import com.drarenor.app.merge.DWSourceAppAwareUtils;

import dap.framework.service.component.mybatis.DapMybatisClassProvider;
import dap.framework.service.component.mybatis.DapMybatisConfigProviderProvider;
import dap.framework.service.component.mybatis.DapMybatisRequestContextProvider;
import dap.framework.service.component.mybatis.DapMybatisTenantConfigProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DapMybatisAutoConfiguration {
    /**
     * Bean names are set explicitly and match the interface names in lower camel case.
     */
    @Bean(value = "mybatisClassProvider")
    public MybatisClassProvider mybatisClassProvider() {
        return new DapMybatisClassProvider();
    }

    @Bean(value = "mybatisRequestContextProvider")
    public MybatisRequestContextProvider mybatisRequestContextProvider() {
        return new DapMybatisRequestContextProvider();
    }

    @Bean(value = "mybatisConfigProviderProvider")
    public MybatisConfigProviderProvider mybatisConfigProviderProvider() {
        // Evaluated once, when the singleton is created. In a multiple-app environment the bean
        // named mybatisConfigProviderProvider is a DapMybatisTenantConfigProvider, otherwise a
        // DapMybatisConfigProviderProvider, and both are exposed through the
        // MybatisConfigProviderProvider interface.
        if(DWSourceAppAwareUtils.isMultipleAppEnvironment()){
            return new DapMybatisTenantConfigProvider();
        }
        return new DapMybatisConfigProviderProvider();
    }
}
