/*
 * Spring condition that matches only when the JVM system property dap.multiple-app is "true". The
 * property is read at each match, so setting it in application properties has no effect.
 */
package com.drarenor.app.autoconfigure.condition;

import com.drarenor.app.merge.DWSourceAppAwareUtils;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Matches in a multi-app environment, see {@link DWSourceAppAwareUtils#isMultipleAppEnvironment()}.
 */
public class DapMultipleAppEnvCondition implements Condition {

    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        return DWSourceAppAwareUtils.isMultipleAppEnvironment();
    }
}
