/*
 * Default-mode DaoConfigProvider, the test's expected daoConfigProvider bean when multiple-app
 * mode is off.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoConfigProvider;

public class DapDaoConfigProvider implements DaoConfigProvider {
}
