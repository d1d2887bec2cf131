/*
 * Declares no methods; DapMybatisRequestContextProvider implements it and the test expects its
 * bean.
 */
package com.obnenia.component.mybatis.api;

public interface MybatisRequestContextProvider {
}
