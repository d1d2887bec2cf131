package dap.framework.service.component.rocketmq;

import com.obnenia.component.rocketmq.api.config.DWRocketMQConfigProvider;

import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;

/**
 * Answers from the application's properties; null for a key that is not set.
 */
public class DapRocketMQConfigProvider implements DWRocketMQConfigProvider, EnvironmentAware {

    private Environment environment;

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public String getApplicationProperty(String key) {
        return environment.getProperty(key);
    }
}
