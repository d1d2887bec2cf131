/*
 * Supplies application configuration values by key, registered under a fixed bean name.
 */
package com.obnenia.component.rocketmq.api.config;

public interface DWRocketMQConfigProvider {

    String BEAN_NAME = "dwRocketMQConfigProvider";

    String getApplicationProperty(String key);
}
