package com.obnenia.component.rocketmq.api.producer;

/**
 * What a send answers to {@link DWRocketMQProducerCallback}.
 */
public class DWRocketMQProducerResponse {
}
