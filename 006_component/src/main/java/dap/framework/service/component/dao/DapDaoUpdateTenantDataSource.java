/*
 * Implements DaoUpdateTenantDataSource with no members, since the interface declares none.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoUpdateTenantDataSource;

public class DapDaoUpdateTenantDataSource implements DaoUpdateTenantDataSource {
}
