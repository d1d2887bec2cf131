/*
 * Implements MybatisRequestContextProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.mybatis;

import com.obnenia.component.mybatis.api.MybatisRequestContextProvider;

public class DapMybatisRequestContextProvider implements MybatisRequestContextProvider {
}
