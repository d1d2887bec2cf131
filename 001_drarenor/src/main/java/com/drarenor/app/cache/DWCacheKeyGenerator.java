/*
 * Builds Spring cache keys from the first DWCacheable annotation on the invoked method by handing
 * its value to the static generateKey, which other callers can also use directly. A "token" value
 * keys on the first argument's text. Any other non-blank value has its registered {name}
 * placeholders filled from a shared static supplier table. A missing or blank value yields
 * "no_defined".
 */
package com.drarenor.app.cache;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import org.springframework.cache.interceptor.KeyGenerator;

public class DWCacheKeyGenerator implements KeyGenerator {

    @Override
    public Object generate(Object target, Method method, Object... params) {

        // 1. 優先帶入外部指定的值
        String dwCacheableValue = null;
        DWCacheable[] dwCacheables = method.getAnnotationsByType(DWCacheable.class);
        if(dwCacheables != null && dwCacheables.length > 0) {
            DWCacheable dwCacheable = dwCacheables[0];
            dwCacheableValue = dwCacheable.value();
        }

        return generateKey(dwCacheableValue, params);
    }

    // 客制化參數替換
    private static Map<String, Supplier<String>> replacements = new LinkedHashMap<>();

    /**
     * The table is static, so every instance shares it. Insertion order sets the order in which
     * placeholders are substituted, and registering a name again swaps its supplier without moving
     * it.
     */
    public static void registerReplacement(String replaceName, Supplier<String> replacement) {
        Objects.requireNonNull(replaceName);
        Objects.requireNonNull(replacement);

        // 註冊客制化替換內容
        replacements.put(replaceName, replacement);
    }

    public static Object generateKey(String dwCacheableValue, Object... params) {

        // 判斷是否為額外 Token 快取
        boolean isUserTokenCache = false;
        if("token".equals(dwCacheableValue)) {
            isUserTokenCache = true;
        }

        String key = null;
        if(isUserTokenCache) {

            // Token 快取以第一個參數作為 key
            key = params[0].toString();

        } else if(dwCacheableValue != null && dwCacheableValue.trim().length() > 0) {

            key = dwCacheableValue;

            // 動態替換關鍵字
            for(Map.Entry<String, Supplier<String>> item : replacements.entrySet()) {
                if(key.contains("{" + item.getKey() + "}")) {
                    // Example: value "menu_{lang}" with lang supplying "en" becomes "menu_en".
                    // quoteReplacement keeps any $ or \ in the supplied text literal.
                    key = key.replaceAll("\\{" + item.getKey() + "\\}", Matcher.quoteReplacement(item.getValue().get()));
                }
            }

        } else {
            key = "no_defined";
        }

        return key;
    }
}
