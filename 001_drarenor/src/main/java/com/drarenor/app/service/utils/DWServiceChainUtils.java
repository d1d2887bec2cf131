package com.drarenor.app.service.utils;

import com.drarenor.app.service.DWServiceChainContext;

public final class DWServiceChainUtils {

    private DWServiceChainUtils() {}

    /**
     * Sets the current thread's service-chain context; null starts an empty one.
     */
    public static void initContext(DWServiceChainContext context) {
        DWServiceChainContext.setContext(context == null ? new DWServiceChainContext() : context);
    }
}
