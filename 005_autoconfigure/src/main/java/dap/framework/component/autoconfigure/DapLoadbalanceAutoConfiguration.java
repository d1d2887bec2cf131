/*
 * Registers five load-balance provider beans under fixed names, each a new Dap implementation of
 * one API interface. No method has a condition or depends on another, so each bean exists whenever
 * this configuration is loaded. Swapping an implementation means changing the class constructed in
 * the matching method.
 */
package dap.framework.component.autoconfigure;

import com.obnenia.component.loadbalance.api.LoadbalanceClassLoaderProvider;
import com.obnenia.component.loadbalance.api.LoadbalanceConfigProvider;
import com.obnenia.component.loadbalance.api.LoadbalanceGroupTargetResourceProvider;
import com.obnenia.component.loadbalance.api.LoadbalanceModuleTargetResourceProvider;
import com.obnenia.component.loadbalance.api.LoadbalanceSourceAppAwareProvider;

import dap.framework.service.component.loadbalance.DapLoadbalanceClassLoaderProvider;
import dap.framework.service.component.loadbalance.DapLoadbalanceConfigProvider;
import dap.framework.service.component.loadbalance.DapLoadbalanceGroupTargetResourceProvider;
import dap.framework.service.component.loadbalance.DapLoadbalanceModuleTargetResourceProvider;
import dap.framework.service.component.loadbalance.DapLoadbalanceSourceAppAwareProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DapLoadbalanceAutoConfiguration {

    /**
     * The value attribute, not the method name, fixes the bean name. Code that resolves
     * loadbalanceClassLoaderProvider by name depends on this string.
     */
    @Bean(value = "loadbalanceClassLoaderProvider")
    public LoadbalanceClassLoaderProvider loadbalanceClassLoaderProvider(){
        return new DapLoadbalanceClassLoaderProvider();
    }

    @Bean(value = "loadbalanceSourceAppAwareProvider")
    public LoadbalanceSourceAppAwareProvider loadbalanceSourceAppAwareProvider(){
        return new DapLoadbalanceSourceAppAwareProvider();
    }

    /**
     * The group and module target resource providers are separate beans of separate interfaces, so
     * changing one implementation leaves the other untouched.
     */
    @Bean(value = "loadbalanceGroupTargetResourceProvider")
    public LoadbalanceGroupTargetResourceProvider loadbalanceGroupTargetResourceProvider(){
        return new DapLoadbalanceGroupTargetResourceProvider();
    }

    @Bean(value = "loadbalanceModuleTargetResourceProvider")
    public LoadbalanceModuleTargetResourceProvider loadbalanceModuleTargetResourceProvider(){
        return new DapLoadbalanceModuleTargetResourceProvider();
    }

    /**
     * Unlike the DAO config provider, this config provider has no multiple-app variant and no
     * missing-bean guard.
     */
    @Bean(value = "loadbalanceConfigProvider")
    public LoadbalanceConfigProvider loadbalanceConfigProvider(){
        return new DapLoadbalanceConfigProvider();
    }
}
