/*
 * Registers two beans under fixed names, each built as a new Dap instance with no constructor
 * arguments or dependencies.
 */
package dap.framework.component.autoconfigure;

import com.obnenia.component.schedule.api.ScheduleRequestContextProvider;
import com.obnenia.component.service.permission.api.ServicePermissionRequestContextProvider;

import dap.framework.service.component.schedule.DapScheduleRequestContextProvider;
import dap.framework.service.component.service.permission.DapServicePermissionRequestContextProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Request-context providers of the schedule and service-permission components.
 */
@Configuration
public class DapRequestContextAutoConfiguration {

    /**
     * The name is fixed because callers, the test among them, fetch this bean by name as well as
     * by type.
     */
    @Bean(value = "scheduleRequestContextProvider")
    public ScheduleRequestContextProvider scheduleRequestContextProvider() {
        // With Spring's default singleton scope this method runs once per context, so every caller
        // shares one provider instance.
        return new DapScheduleRequestContextProvider();
    }

    /**
     * DWAPIPermissionUtil looks this bean up by name.
     */
    @Bean(value = "servicePermissionRequestContextProvider")
    public ServicePermissionRequestContextProvider servicePermissionRequestContextProvider() {
        // Same one-instance-per-context rule; renaming the bean above would break each lookup by
        // name.
        return new DapServicePermissionRequestContextProvider();
    }
}
