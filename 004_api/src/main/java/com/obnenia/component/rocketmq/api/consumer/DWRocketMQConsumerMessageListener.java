/*
 * Extends the RocketMQ client listener with a hook that turns a received message view into an
 * object of a requested class.
 */
package com.obnenia.component.rocketmq.api.consumer;

import org.apache.rocketmq.client.apis.consumer.MessageListener;
import org.apache.rocketmq.client.apis.message.MessageView;

public interface DWRocketMQConsumerMessageListener extends MessageListener {

    Object convertMessage(MessageView message, Class<?> targetClass);
}
