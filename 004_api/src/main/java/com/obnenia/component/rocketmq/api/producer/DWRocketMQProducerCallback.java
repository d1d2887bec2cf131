/*
 * Receives the outcome of a producer send: the response on success, or the response and a nullable
 * cause on failure.
 */
package com.obnenia.component.rocketmq.api.producer;

import org.springframework.lang.Nullable;

public interface DWRocketMQProducerCallback {

    void onSuccess(final DWRocketMQProducerResponse producerResponse);

    void onFailure(DWRocketMQProducerResponse producerResponse, @Nullable Throwable e);
}
