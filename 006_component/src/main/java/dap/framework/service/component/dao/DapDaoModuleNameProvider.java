/*
 * Implements DaoModuleNameProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoModuleNameProvider;

public class DapDaoModuleNameProvider implements DaoModuleNameProvider {
}
