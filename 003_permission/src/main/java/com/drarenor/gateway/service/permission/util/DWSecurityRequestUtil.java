/*
 * Collects the table names a request refers to from three places. These are every tableName query
 * parameter value, the tableName field of each queryInfo parameter parsed as JSON, and the keys of
 * the dataset object in the JSON body. Everything is merged into one set, so duplicates collapse.
 */
package com.drarenor.gateway.service.permission.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DWSecurityRequestUtil {
  /* query string tableName key name */
  static final String KEY_TABLE_NAME = "tableName";

  /* query string queryInfo key name */
  static final String KEY_QUERY_INFO = "queryInfo";

  /* json body dataset key name */
  static final String KEY_DATA_SET = "dataset";

  /**
   * Package-private constructor; all members are static.
   */
  DWSecurityRequestUtil() {}

  /**
   * 从URL参数、请求体中解析出Table Names
   * 
   * @param request
   * @return
   * @throws IOException
   */
  public static Set<String> getTableNames(HttpServletRequest request) throws IOException {
    Set<String> result = new HashSet<>();

    // wrap
    DWSecurityRequestWrapper req = new DWSecurityRequestWrapper(request);

    /**
     * 1、URL参数处理
     */
    for (Map.Entry<String, String[]> entry: req.getParameterMap().entrySet()) {
      String key = entry.getKey();

      if (KEY_TABLE_NAME.equals(key)) {

        // case: tableName
        result.addAll(Arrays.asList(entry.getValue()));

      } else if (KEY_QUERY_INFO.equals(key)) {

        // case: queryInfo
        String[] values = entry.getValue();
        // Each queryInfo value must parse as a JSON object, or Gson throws and the whole lookup
        // fails.
        result.addAll(parseQueryStr(values));
      }
    }

    /**
     * 2、请求包体处理
     */
    String body = new String(req.getBody(), StandardCharsets.UTF_8);
    
    // 解析请求体
    result.addAll(parseBody(body));
    
    return result;
  }

  /**
   * 
   * query string
   * @param paramValues
   * @return
   */
  static Set<String> parseQueryStr(String[] paramValues) {
    Set<String> result = new HashSet<>();
    for (String value: paramValues) {
      // Example: {"tableName":"orders"} yields orders, while {"tableName":null} or a missing field
      // adds nothing.
      JsonObject jsonObj = JsonParser.parseString(value).getAsJsonObject();

      if (jsonObj.has(KEY_TABLE_NAME)) {

        String tableName = jsonObj.get(KEY_TABLE_NAME).isJsonNull() ? null : jsonObj.get(KEY_TABLE_NAME).getAsString();
        if (Objects.nonNull(tableName)) {
          result.add(tableName);
        }
      }
    }
    return result;
  }

  /**
   * 解析请求体中dataset下的表名
   * 
   * @param body
   * @return
   */
  static Set<String> parseBody(String body) {

    // A null, empty or whitespace-only body gives an empty set without any parsing.
    if (Objects.nonNull(body) && body.trim().isEmpty() == false) {

      JsonObject jsonObj = JsonParser.parseString(body).getAsJsonObject();

      if (jsonObj.has(KEY_DATA_SET)) {
        JsonObject dataset = jsonObj.getAsJsonObject(KEY_DATA_SET);
        if (Objects.nonNull(dataset)) {
          // Returns the keys of the dataset object itself, so {"dataset":{"a":[],"b":{}}} gives a
          // and b; the dataset value must be a JSON object.
          return dataset.keySet();
        }
      }
    }

    return new HashSet<>();
  }
}
