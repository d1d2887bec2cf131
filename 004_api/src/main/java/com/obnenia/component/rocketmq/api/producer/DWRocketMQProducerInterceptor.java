/*
 * Hooks around producing a message: before returns the message that is passed on, and after
 * receives that message plus any throwable raised, or null.
 */
package com.obnenia.component.rocketmq.api.producer;

import java.util.List;

import org.apache.rocketmq.client.apis.message.Message;
import org.springframework.core.Ordered;
import org.springframework.lang.Nullable;

public interface DWRocketMQProducerInterceptor extends Ordered {

    Message before(Message message);

    void after(Message message, @Nullable Throwable ex);

    default List<String> matchTopics() {
        return null;
    }

    @Override
    default int getOrder() {
        // Spring sorts lower values first, so interceptors without their own order sort last.
        return Ordered.LOWEST_PRECEDENCE;
    }
}
