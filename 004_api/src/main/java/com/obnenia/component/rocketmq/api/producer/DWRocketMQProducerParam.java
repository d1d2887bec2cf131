/*
 * Abstract holder for a typed message body and a business identifier that subclasses fill through
 * the protected fields.
 */
package com.obnenia.component.rocketmq.api.producer;

public abstract class DWRocketMQProducerParam<T> {

    protected String businessId;

    protected T msgBody;

    public T getMsgBody() {
        return msgBody;
    }

    public String getBusinessId() {
        return businessId;
    }
}
