/*
 * Implements MybatisClassProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.mybatis;

import com.obnenia.component.mybatis.api.MybatisClassProvider;

public class DapMybatisClassProvider implements MybatisClassProvider {
}
