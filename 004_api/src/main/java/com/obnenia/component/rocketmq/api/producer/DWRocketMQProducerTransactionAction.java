/*
 * Declares a single transactional action that reports a boolean outcome.
 */
package com.obnenia.component.rocketmq.api.producer;

public interface DWRocketMQProducerTransactionAction {

    boolean doTransactionAction();

}
