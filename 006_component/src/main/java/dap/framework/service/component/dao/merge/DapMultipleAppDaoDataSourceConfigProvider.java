/*
 * Multiple-app DaoDataSourceConfigProvider with no members, since the interface requires none.
 */
package dap.framework.service.component.dao.merge;

import com.obnenia.component.dao.api.DaoDataSourceConfigProvider;

public class DapMultipleAppDaoDataSourceConfigProvider implements DaoDataSourceConfigProvider {
}
