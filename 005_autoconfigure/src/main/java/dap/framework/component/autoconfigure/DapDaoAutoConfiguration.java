/*
 * Registers the DAO component's provider beans under fixed names, each a new Dap implementation of
 * one DAO API interface. No method calls another, so the order in which they are created does not
 * matter. Only daoConfigProvider is guarded by @ConditionalOnMissingBean. That guard lets the
 * multiple-app configuration, ordered ahead of this class through @AutoConfigureBefore, supply its
 * own DaoConfigProvider in place of the default.
 */
package dap.framework.component.autoconfigure;

import com.obnenia.component.dao.api.DaoClassProvider;
import com.obnenia.component.dao.api.DaoConfigProvider;
import com.obnenia.component.dao.api.DaoModuleNameProvider;
import com.obnenia.component.dao.api.DaoRequestContextProvider;
import com.obnenia.component.dao.api.DaoResourceBundleProvider;
import com.obnenia.component.dao.api.DaoSpringContextProvider;
import com.obnenia.component.dao.api.DaoUpdateDataSource;
import com.obnenia.component.dao.api.DaoUpdateTenantDataSource;

import dap.framework.service.component.dao.DapDaoClassProvider;
import dap.framework.service.component.dao.DapDaoConfigProvider;
import dap.framework.service.component.dao.DapDaoModuleNameProvider;
import dap.framework.service.component.dao.DapDaoRequestContextProvider;
import dap.framework.service.component.dao.DapDaoResourceBundleProvider;
import dap.framework.service.component.dao.DapDaoSpringContextProvider;
import dap.framework.service.component.dao.DapDaoUpdateDataSource;
import dap.framework.service.component.dao.DapDaoUpdateTenantDataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DapDaoAutoConfiguration {

    @Bean(value = "daoModuleNameProvider")
    public DaoModuleNameProvider daoModuleNameProvider(){
        return new DapDaoModuleNameProvider();
    }

    @Bean(value = "daoSpringContextProvider")
    public DaoSpringContextProvider daoSpringContextProvider(){
        return new DapDaoSpringContextProvider();
    }

    @Bean(value = "daoUpdateDataSource")
    public DaoUpdateDataSource daoUpdateDataSource(){
        return new DapDaoUpdateDataSource();
    }

    @Bean(value = "daoConfigProvider")
    @ConditionalOnMissingBean
    public DaoConfigProvider daoConfigProvider(){
        return new DapDaoConfigProvider();
    }

    @Bean(value = "daoResourceBundleProvider")
    public DaoResourceBundleProvider daoResourceBundleProvider(){
        return new DapDaoResourceBundleProvider();
    }

    @Bean(value = "daoClassProvider")
    public DaoClassProvider daoClassProvider(){
        return new DapDaoClassProvider();
    }

    @Bean(value = "daoRequestContextProvider")
    public DaoRequestContextProvider daoRequestContextProvider(){
        return new DapDaoRequestContextProvider();
    }

    @Bean(value = "daoUpdateTenantDataSource")
    public DaoUpdateTenantDataSource daoUpdateTenantDataSource(){
        return new DapDaoUpdateTenantDataSource();
    }

}
