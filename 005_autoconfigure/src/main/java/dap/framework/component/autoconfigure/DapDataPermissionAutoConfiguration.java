/*
 * Registers the data-permission provider beans and picks the resource provider implementation by
 * whether the application runs in a multiple-app environment.
 */
package dap.framework.component.autoconfigure;

import com.obnenia.component.data.permission.api.DataPermissionRequestContextProvider;
import com.obnenia.component.data.permission.api.DataPermissionResourceProvider;
import com.drarenor.app.merge.DWSourceAppAwareUtils;

import dap.framework.service.component.data.permission.DapDataPermissionRequestContextProvider;
import dap.framework.service.component.data.permission.DapDataPermissionResourceProvider;
import dap.framework.service.component.data.permission.DapMultipleAppPermissionResourceProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DapDataPermissionAutoConfiguration {

    @Bean(value = "dataPermissionResourceProvider")
    public DataPermissionResourceProvider dataPermissionResourceProvider(){
        // The check runs once, when the singleton bean is created, so the chosen class stays fixed
        // for the life of the context. A multiple-app environment gets
        // DapMultipleAppPermissionResourceProvider, and any other gets
        // DapDataPermissionResourceProvider.
        if(DWSourceAppAwareUtils.isMultipleAppEnvironment()){
            return new DapMultipleAppPermissionResourceProvider();
        }
        return new DapDataPermissionResourceProvider();

    }

    @Bean(value = "dataPermissionRequestContextProvider")
    public DataPermissionRequestContextProvider dataPermissionRequestContextProvider(){
        return new DapDataPermissionRequestContextProvider();
    }
}
