/*
 * Default-mode mybatisConfigProviderProvider bean in the test; empty, like its interface.
 */
package dap.framework.service.component.mybatis;

import com.obnenia.component.mybatis.api.MybatisConfigProviderProvider;

public class DapMybatisConfigProviderProvider implements MybatisConfigProviderProvider {
}
