package com.drarenor.gateway.filter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Inner invocation: calls between services carry the caller's profile as a token header.
 */
public final class DWInnerInvocationUtils {

    public static final String HEADER_KEY_INNER_TOKEN = "dw-inner-token";

    private DWInnerInvocationUtils() {}

    /**
     * The profile in Base64, for example {tenantId=t1} gives "e3RlbmFudElkPXQxfQ==".
     */
    public static String getInnerToken(Map<String, Object> profile) {
        return Base64.getEncoder().encodeToString(String.valueOf(profile).getBytes(StandardCharsets.UTF_8));
    }
}
