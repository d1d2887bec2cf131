/*
 * Implements DaoUpdateDataSource with no members, since the interface declares none.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoUpdateDataSource;

public class DapDaoUpdateDataSource implements DaoUpdateDataSource {
}
