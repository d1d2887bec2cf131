package com.drarenor.app.merge;

public final class DWSourceAppAwareUtils {

    /**
     * JVM system property that turns the multi-app environment on, for example -Ddap.multiple-app=true.
     */
    public static final String MULTIPLE_APP_PROPERTY = "dap.multiple-app";

    private DWSourceAppAwareUtils() {}

    public static boolean isMultipleAppEnvironment() {
        return Boolean.getBoolean(MULTIPLE_APP_PROPERTY);
    }
}
