/*
 * Registers DapRocketMQConfigProvider as the DWRocketMQConfigProvider bean.
 */
package dap.framework.component.autoconfigure;

import com.obnenia.component.rocketmq.api.config.DWRocketMQConfigProvider;

import dap.framework.service.component.rocketmq.DapRocketMQConfigProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DapRocketMQAutoConfiguration {

    /**
     * The value attribute names the bean dwRocketMQConfigProvider, not newDWRocketMQConfigProvider
     * after the method.
     */
    @Bean(value = "dwRocketMQConfigProvider")
    public DWRocketMQConfigProvider newDWRocketMQConfigProvider() {
        return new DapRocketMQConfigProvider();

    }

}
