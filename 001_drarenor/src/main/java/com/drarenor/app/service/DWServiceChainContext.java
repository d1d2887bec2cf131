/*
 * Keeps one insertion-ordered name-to-object map per thread, made empty on a thread's first
 * getContext and swapped out by setContext.
 */
package com.drarenor.app.service;

import java.util.LinkedHashMap;

/**
 * 當前執行緒的服務鏈上下文: the services a request has passed through, by name.
 */
public class DWServiceChainContext extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * If setContext stores null, getContext returns null on that thread.
     */
    private static final ThreadLocal<DWServiceChainContext> CONTEXT = ThreadLocal.withInitial(DWServiceChainContext::new);

    public static DWServiceChainContext getContext() {
        return CONTEXT.get();
    }

    public static void setContext(DWServiceChainContext context) {
        CONTEXT.set(context);
    }
}
