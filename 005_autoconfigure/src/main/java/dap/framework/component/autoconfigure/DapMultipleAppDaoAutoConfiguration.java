/*
 * Supplies multiple-app variants of three DAO providers and is active only when
 * DapMultipleAppEnvCondition matches. @AutoConfigureBefore places it ahead of
 * DapDaoAutoConfiguration. Its DaoConfigProvider therefore already exists when that class runs its
 * @ConditionalOnMissingBean check on the same type, and the default is skipped.
 */
package dap.framework.component.autoconfigure;

import com.obnenia.component.dao.api.DaoConfigProvider;
import com.obnenia.component.dao.api.DaoDataSourceConfigProvider;
import com.obnenia.component.dao.api.DaoMgmtFieldConfigProvider;
import com.drarenor.app.autoconfigure.condition.DapMultipleAppEnvCondition;

import dap.framework.service.component.dao.merge.DapMultipleAppDaoConfigProvider;
import dap.framework.service.component.dao.merge.DapMultipleAppDaoDataSourceConfigProvider;
import dap.framework.service.component.dao.merge.DapMultipleAppDaoMgmtFieldConfigProvider;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;

@Configuration
@Conditional(DapMultipleAppEnvCondition.class)
@AutoConfigureBefore(DapDaoAutoConfiguration.class)
public class DapMultipleAppDaoAutoConfiguration {

    /**
     * Uses the same bean name, daoConfigProvider, as the default in DapDaoAutoConfiguration, so
     * code resolving that name receives this implementation in a multiple-app environment.
     */
    @Bean(value = "daoConfigProvider")
    public DaoConfigProvider multipleAppDaoConfigProvider(){
        return new DapMultipleAppDaoConfigProvider();
    }

    /**
     * The multipleApp prefix only affects the method names; the bean names keep the plain
     * API-style names that other code resolves.
     */
    @Bean(value = "daoMgmtFieldConfigProvider")
    public DaoMgmtFieldConfigProvider multipleAppDaoMgmtFieldConfigProvider(){
        return new DapMultipleAppDaoMgmtFieldConfigProvider();
    }

    @Bean(value = "daoDataSourceConfigProvider")
    public DaoDataSourceConfigProvider multipleAppDaoDataSourceConfigProvider(){
        return new DapMultipleAppDaoDataSourceConfigProvider();
    }

}
