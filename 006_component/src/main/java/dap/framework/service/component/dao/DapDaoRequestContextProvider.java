/*
 * Implements DaoRequestContextProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoRequestContextProvider;

public class DapDaoRequestContextProvider implements DaoRequestContextProvider {
}
