/*
 * Hooks around consuming a message: before returns the message view that is passed on, and after
 * receives that message plus any exception raised, or null.
 */
package com.obnenia.component.rocketmq.api.consumer;

import java.util.List;

import org.apache.rocketmq.client.apis.message.MessageView;
import org.springframework.core.Ordered;
import org.springframework.lang.Nullable;

public interface DWRocketMQConsumerInterceptor extends Ordered {

    MessageView before(MessageView message);

    void after(MessageView message, @Nullable Exception ex);

    default List<String> matchTopics() {
        return null;
    }

    @Override
    default int getOrder() {
        // Spring sorts lower values first, so hooks without their own order sort last.
        return Ordered.LOWEST_PRECEDENCE;
    }
}
