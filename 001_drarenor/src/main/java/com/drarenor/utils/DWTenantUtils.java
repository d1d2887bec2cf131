/*
 * Gives the profile key, "tenantId", under which the tenant ID is stored.
 */
package com.drarenor.utils;

public final class DWTenantUtils {

    /* 租戶ID在profile中的key */
    private static final String IAM_TENANT_ID_KEY = "tenantId";

    private DWTenantUtils() {}

    public static String getIamTenantIdKey() {
        return IAM_TENANT_ID_KEY;
    }
}
