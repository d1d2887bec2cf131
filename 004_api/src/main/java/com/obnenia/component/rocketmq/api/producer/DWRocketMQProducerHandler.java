/*
 * Sends a parameter object to a topic and tag, synchronously or asynchronously depending on the
 * flag, with the producer, interceptors and response callback supplied through the setters.
 */
package com.obnenia.component.rocketmq.api.producer;

import java.util.List;

import org.apache.rocketmq.client.apis.producer.Producer;

public interface DWRocketMQProducerHandler {

    <T> void sendMessage(final String topic, final String tag, final Boolean async, final DWRocketMQProducerParam<T> param);

    void setProducer(Producer producer);

    void setInterceptors(List<DWRocketMQProducerInterceptor> interceptors);

    void setResponseCallback(DWRocketMQProducerCallback responseCallback);
}
